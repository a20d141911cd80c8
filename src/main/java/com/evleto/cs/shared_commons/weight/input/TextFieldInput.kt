/*
 * Builds outlined text inputs for Jetpack Compose on a BasicTextField, for callers that hold only
 * a String value. BaseInput keeps its own TextFieldValue so that cursor, selection and IME
 * composition survive between edits. It copies a changed caller value into that state, and it
 * reports edits back through onValueChange only when no composition is active, cutting text to
 * maxLength. SingleLineInput and MultiLineInput are public wrappers that fix the line settings,
 * and the multi-line one overlays a length counter.
 */
package com.evleto.cs.shared_commons.weight.input

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.coerceIn
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.evleto.cs.shared_commons.weight.round10Dp

/**
 * Draws the outlined field with a 10dp rounded container and 1dp borders in both focused and
 * unfocused states, and never shows an error state.
 */
@Composable
private fun BaseInput(
    value: String,
    hint: String = "",
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier.fillMaxWidth(),
    maxLength: Int = Int.MAX_VALUE,
    textStyle: TextStyle = InputDefault.defaultTextStyle(),
    hintStyle: TextStyle = InputDefault.defaultHintStyle(),
    readOnly: Boolean = false,
    enabled: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = InputDefault.defaultKeyboardOptions(),
    paddingValues: PaddingValues = InputDefault.defaultPadding(),
    colors: TextFieldColors = InputDefault.defaultTextFieldColors(),
) {
    // Remembered once per composition slot, so the initial value is read only on first composition
    // and later values arrive through the effect below.
    val textFieldValueState = remember { mutableStateOf(TextFieldValue(value)) }
    val interactionSource = remember { MutableInteractionSource() }

    // Runs whenever the caller's value changes, and replaces local state only when the text really
    // differs, so an echo of the text this field just reported leaves the cursor where it is.
    LaunchedEffect(key1 = value) {
        if (value != textFieldValueState.value.text) {
            textFieldValueState.value = TextFieldValue(text = value)
        }
    }

    val cursorBrush = SolidColor(colors.cursorColor)
    // Keyed on maxLength and onValueChange so the lambda is rebuilt only when the limit or the
    // callback changes, not on every recomposition.
    val onValueChangeState = remember(maxLength, onValueChange) {
        { newTextFieldValueState: TextFieldValue ->
            // While the IME is still composing, only update the field and report nothing yet
            if (newTextFieldValueState.composition != null) {
                textFieldValueState.value = newTextFieldValueState
            } else if (newTextFieldValueState.text.length <= maxLength) {
                // Within the limit, the full value, selection included, is stored and the text is
                // reported as it is.
                textFieldValueState.value = newTextFieldValueState
                onValueChange(newTextFieldValueState.text)
            } else {
                // Too long: cut the text to maxLength and keep the selection inside it
                val newText = newTextFieldValueState.text.take(maxLength)
                // Example: with maxLength 5, pasting to get "abcdefg" with the cursor at 7 stores
                // "abcde" with the cursor coerced to 5.
                textFieldValueState.value = textFieldValueState.value.copy(
                    text = newText,
                    selection = newTextFieldValueState.selection.coerceIn(0, newText.length),
                    composition = newTextFieldValueState.composition?.coerceIn(0, newText.length),
                )
                // The caller receives the shortened text, which matches local state, so the sync
                // effect makes no further change.
                onValueChange(newText)
            }
        }
    }
    // singleLine is derived from maxLines == 1 and is passed both to the field and to the
    // decoration box so that layout and padding agree.
    BasicTextField(value = textFieldValueState.value,
        onValueChange = onValueChangeState,
        modifier = modifier,
        enabled = enabled,
        readOnly = readOnly,
        textStyle = textStyle,
        keyboardOptions = keyboardOptions,
        keyboardActions = KeyboardActions.Default,
        singleLine = maxLines == 1,
        maxLines = maxLines,
        minLines = minLines,
        visualTransformation = visualTransformation,
        cursorBrush = cursorBrush,
        decorationBox = @Composable { innerTextField ->
            OutlinedTextFieldDefaults.DecorationBox(
                value = textFieldValueState.value.text,
                innerTextField = innerTextField,
                enabled = enabled,
                singleLine = maxLines == 1,
                visualTransformation = visualTransformation,
                interactionSource = interactionSource,
                isError = false,
                placeholder = {
                    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
                        // The decoration box shows this placeholder only while the field's text is
                        // empty.
                        Text(text = hint, style = hintStyle)
                    }
                },
                colors = colors,
                contentPadding = paddingValues,
                container = {
                    OutlinedTextFieldDefaults.Container(
                        enabled = enabled,
                        isError = false,
                        interactionSource = interactionSource,
                        colors = colors,
                        shape = round10Dp,
                        focusedBorderThickness = 1.dp,
                        unfocusedBorderThickness = 1.dp,
                    )
                },
            )
        })
}

/**
 * Fixes maxLines to 1, which turns on single-line mode in BaseInput.
 */
@Composable
fun SingleLineInput(
    value: String,
    hint: String,
    onValueChange: (String) -> Unit,
    textStyle: TextStyle = InputDefault.defaultTextStyle(),
    keyboardOptions: KeyboardOptions = InputDefault.defaultKeyboardOptions(),
    enabled: Boolean = true,
    maxLength: Int = Int.MAX_VALUE,
) = BaseInput(value = value,
    hint = hint,
    onValueChange = onValueChange,
    maxLength = maxLength,
    textStyle = textStyle,
    readOnly = false,
    enabled = enabled,
    maxLines = 1,
    keyboardOptions = keyboardOptions
)


/**
 * Shows at least minLines lines, five by default, and a counter of the caller's value length
 * against maxLength.
 */
@Composable
fun MultiLineInput(
    value: String,
    hint: String = "请输入",
    textStyle: TextStyle = InputDefault.defaultTextStyle(),
    keyboardOptions: KeyboardOptions = InputDefault.defaultKeyboardOptions(),
    minLines: Int = 5,
    enabled: Boolean = true,
    maxLength: Int = Int.MAX_VALUE,
    onValueChange: (String) -> Unit,
) {
    // The Box lets the counter sit over the field's bottom-end corner instead of being laid out
    // below it.
    Box(contentAlignment = Alignment.TopStart) {
        BaseInput(
            value = value,
            hint = hint,
            onValueChange = onValueChange,
            maxLength = maxLength,
            textStyle = textStyle,
            readOnly = false,
            enabled = enabled,
            minLines = minLines,
            keyboardOptions = keyboardOptions
        )
        // A maxLength of 0 hides the counter, while the default Int.MAX_VALUE still shows it with
        // that number as the limit.
        if (maxLength != 0) {
            Row(
                modifier = Modifier
                    .align(alignment = Alignment.BottomEnd)
                    .padding(end = 5.dp, bottom = 5.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Counts the caller's value, which is not updated during IME composition, so the
                // number can trail what is on screen until composing ends; for example, "abc" with
                // maxLength 200 shows "3/200".
                Text(text = value.length.toString(), style = textStyle)
                Text(text = "/${maxLength}", style = textStyle)
            }
        }
    }
}
