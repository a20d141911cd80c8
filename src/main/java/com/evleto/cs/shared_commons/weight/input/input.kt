/*
 * Provides the shared text input composables: a rounded field that keeps its own TextFieldValue
 * and trims committed text to a maximum length, a multi-line variant that adds a character
 * counter, and two pill-shaped single-line fields for login and dialog password entry. The rounded
 * field draws its decoration and border through OutlinedTextFieldDefaults with the inputColors
 * palette, and the multi-line field delegates to it. The login and dialog fields are stateless
 * wrappers over OutlinedTextField. The caller owns the string and receives each edit through
 * onValueChange. Their visible shape comes from a background on the modifier rather than from the
 * field's own container.
 */
package com.evleto.cs.shared_commons.weight.input

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.coerceIn
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.weight.Image
import com.evleto.cs.shared_commons.weight.round50

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/**
 * One palette for every state: container and border colors are the same whether focused, unfocused
 * or disabled, so focus changes do not alter the look. It is a composable getter because it reads
 * appTheme, so it is rebuilt on each access and used by both the decoration box and the container
 * below.
 */
private val inputColors: TextFieldColors
    @Composable get() =
        OutlinedTextFieldDefaults.colors(
            focusedContainerColor = appTheme.bgColor.whiteGray11,
            unfocusedContainerColor = appTheme.bgColor.whiteGray11,
            disabledContainerColor = appTheme.bgColor.whiteGray11,
            focusedBorderColor = appTheme.bgColor.line,
            unfocusedBorderColor = appTheme.bgColor.line,
            disabledBorderColor = appTheme.bgColor.line,
        )

/**
 * 圆角输入框
 *
 * 即将弃用
 */
@Composable
@Deprecated("即将停用")
internal fun RoundInput(
    value: String,
    modifier: Modifier = Modifier.fillMaxWidth(),
    enabled: Boolean = true,
    minLines: Int = 1,
    maxLength: Int = Int.MAX_VALUE,
    inputType: InputType = InputType.Text,
    fontSize: TextUnit = 14.sp,
    roundedSize: Dp = 10.dp,
    fontColor: Color = appTheme.textColor.gray66GrayAA,
    hint: String = "请输入",
    hintSize: TextUnit = fontSize,
    hintColor: Color = appTheme.textColor.gray99Gray66,
    padding: PaddingValues = PaddingValues(horizontal = 10.dp, vertical = 8.dp),
    onValueChange: (String) -> Unit
) {
    // Holds the full TextFieldValue locally, so cursor position and IME composition survive
    // recompositions; the caller only ever sees and supplies the plain string.
    var textFieldValueState by remember { mutableStateOf(value = TextFieldValue(value)) }
    // Shared by the text field, decoration box and container so all three react to the same focus
    // and press state.
    val interactionSource = remember { MutableInteractionSource() }

    // Pushes an outside change of value into the local state. The comparison skips the reset when
    // the string already matches, which would otherwise put the cursor back at the start each time
    // the caller echoes an edit. A real outside change still resets the selection to the start.
    LaunchedEffect(value) {
        if (value != textFieldValueState.text) {
            textFieldValueState = TextFieldValue(value)
        }
    }

    val textStyle = TextStyle(color = fontColor, fontSize = fontSize)

    // Phone entry maps to the ASCII keyboard type, not a phone pad.
    val keyboardType = when (inputType) {
        InputType.Text -> KeyboardType.Text
        InputType.Phone -> KeyboardType.Ascii
    }

    // In onValueChange the let branch returns Unit, which is non-null, so the elvis part runs only
    // when composition is null. While the IME is composing, the local state follows it freely,
    // past maxLength included, and the caller hears nothing until the text is committed.
    BasicTextField(value = textFieldValueState,
            onValueChange = { newValue ->
                                // 如果新值的组合字符串不为空，则不拦截
                    newValue.composition?.let { _ ->
                        textFieldValueState = newValue
                    } ?: if (newValue.text.length <= maxLength) {
                    // Within the limit the edit is accepted as is and reported.
                    textFieldValueState = newValue
                    onValueChange(newValue.text)
                } else {
                    // Too long, for example after a paste: with maxLength 5 and new text "abcdefg"
                    // with the cursor at 7, the text becomes "abcde" and the cursor is clamped to
                    // 5.
                    val text = newValue.text.take(maxLength)
                    // Selection is clamped to the cut length so it cannot point past the end of
                    // the shortened text.
                    textFieldValueState = textFieldValueState.copy(
                            text = text,
                            selection = newValue.selection.coerceIn(0, maxLength),
                            composition = newValue.composition?.coerceIn(0, maxLength))
                    // The caller receives the truncated string, so committed values never exceed
                    // maxLength.
                    onValueChange(text)
                }
            },
            modifier = modifier,
            enabled = enabled,
            minLines = minLines,
            singleLine = minLines == 1,
            textStyle = textStyle,
            keyboardOptions = KeyboardOptions(
                    keyboardType = keyboardType,
                    imeAction = ImeAction.Done,
            ),
            interactionSource = interactionSource,
            cursorBrush = SolidColor(PreduColor.green2B),
            decorationBox = { innerTextField ->
                OutlinedTextFieldDefaults.DecorationBox(value = textFieldValueState.text,
                        innerTextField = innerTextField,
                        singleLine = minLines == 1,
                        enabled = enabled,
                        visualTransformation = VisualTransformation.None,
                        interactionSource = interactionSource,
                        isError = false,
                        placeholder = {
                            Box(modifier = Modifier.fillMaxWidth(),
                                    contentAlignment = Alignment.CenterStart) {
                                // The decoration box shows this hint only while the local text is
                                // empty.
                                Text(text = hint, color = hintColor, fontSize = hintSize)
                            }
                        },
                        contentPadding = padding,
                        colors = inputColors,
                        container = {
                            OutlinedTextFieldDefaults.Container(
                                    enabled = enabled,
                                    isError = false,
                                    interactionSource = interactionSource,
                                    colors = inputColors,
                                    shape = RoundedCornerShape(roundedSize),
                                    focusedBorderThickness = 1.dp,
                                    unfocusedBorderThickness = 1.dp,
                            )
                        })
            })
}

/**
 * 即将弃用
 */
@Composable
@Deprecated("即将停用")
internal fun MultiInput(
    value: String, enabled: Boolean = true, hint: String = "请输入", maxLength: Int = Int.MAX_VALUE,
    minLines: Int = 5, modifier: Modifier = Modifier.fillMaxWidth(), fontSize: TextUnit = 14.sp,
    fontColor: Color = appTheme.textColor.gray66GrayAA, hintSize: TextUnit = fontSize,
    hintColor: Color = appTheme.textColor.gray99Gray66, onValueChange: (String) -> Unit
) {
    // The Box wraps the input, since the modifier goes to RoundInput, letting the counter overlay
    // the field's bottom-right corner instead of taking its own row.
    Box(contentAlignment = Alignment.TopStart
    ) {
        // Only text styling, line count and length limit are forwarded; padding, corner size and
        // input type keep RoundInput's defaults.
        RoundInput(value = value,
                modifier = modifier,
                enabled = enabled,
                minLines = minLines,
                maxLength = maxLength,
                fontSize = fontSize,
                fontColor = fontColor,
                hint = hint,
                hintSize = hintSize,
                hintColor = hintColor,
                onValueChange = onValueChange
        )
        // The counter appears only when a limit is given; the default Int.MAX_VALUE means
        // unlimited.
        if (maxLength != Int.MAX_VALUE) {
            Row(modifier = Modifier.align(Alignment.BottomEnd),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
            ) {
                // Counts the caller's value rather than the field's local state, so characters
                // still being composed are not counted until committed; for value "hello" and
                // maxLength 100 it reads 5/100.
                Text(text = value.length.toString(), color = fontColor, fontSize = fontSize)
                Text(text = "/${maxLength}", color = fontColor, fontSize = fontSize)
            }
        }
    }
}

/**
 * 登录页面的输入框
 */
@Composable
public fun LoginInput(
    value: String, hint: String, leadingRes: DrawableResource, showSuffix: Boolean = false,
    imeAction: ImeAction = ImeAction.Next,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    onValueChange: (String) -> Unit
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    // Computed once per composition from the first keyboard controller seen, since remember has no
    // keys.
    val platformImeOptions = remember { getPlatformImeOptions(keyboardController) }
    // The rounded look comes from the round50 background on the modifier; the field's own
    // container and indicator colors are set transparent below, so only that background shows.
    OutlinedTextField(value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth()
                .background(appTheme.bgColor.loginInput, round50)
                .padding(horizontal = 10.dp),
            textStyle = TextStyle(
                    color = appTheme.textColor.gray33White,
                    fontSize = 16.sp
            ),
            placeholder = {
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
                    Text(
                            text = hint,
                            color = appTheme.textColor.grayC9Gray36,
                            fontSize = 14.sp,
                            maxLines = 1,
                    )
                }
            },
            leadingIcon = {
                Image(
                        painter = painterResource(leadingRes),
                        modifier = Modifier.size(16.dp),
                )
            },
            suffix = {
                if (showSuffix) {
                    // Display-only text after the input, shown only when showSuffix is true; it is
                    // not part of the value passed to onValueChange.
                    Text(text = "@example",
                            color = appTheme.textColor.gray33White,
                            fontSize = 16.sp)
                }
            },
            keyboardOptions = KeyboardOptions(autoCorrectEnabled = false,
                    imeAction = imeAction,
                    platformImeOptions = platformImeOptions),
            singleLine = true,
            colors = TextFieldDefaults.colors(
                    focusedContainerColor = PreduColor.transparent,
                    unfocusedContainerColor = PreduColor.transparent,
                    disabledContainerColor = PreduColor.transparent,
                    focusedIndicatorColor = PreduColor.transparent,
                    unfocusedIndicatorColor = PreduColor.transparent,
                    disabledIndicatorColor = PreduColor.transparent,
            ),
            visualTransformation = visualTransformation,
            shape = round50)
}

/**
 * 弹框中的密码输入
 */
@Composable
public fun DialogPwdInput(value: String, hint: String, onValueChange: (String) -> Unit) {
    // Same pill styling as LoginInput, but it always masks the text with
    // PasswordVisualTransformation, ends with the Done action and has no leading icon or suffix;
    // the caller still holds the plain string.
    OutlinedTextField(value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth()
                .background(appTheme.bgColor.loginInput, round50)
                .padding(horizontal = 10.dp),
            textStyle = TextStyle(
                    color = appTheme.textColor.gray33White,
                    fontSize = 14.sp
            ),
            placeholder = {
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
                    Text(
                            text = hint,
                            color = appTheme.textColor.grayC9Gray36,
                            fontSize = 14.sp,
                            maxLines = 1,
                    )
                }

            },
            keyboardOptions = KeyboardOptions(autoCorrectEnabled = false,
                    imeAction = ImeAction.Done),
            singleLine = true,
            colors = TextFieldDefaults.colors(
                    focusedContainerColor = PreduColor.transparent,
                    unfocusedContainerColor = PreduColor.transparent,
                    disabledContainerColor = PreduColor.transparent,
                    focusedIndicatorColor = PreduColor.transparent,
                    unfocusedIndicatorColor = PreduColor.transparent,
                    disabledIndicatorColor = PreduColor.transparent,
            ),
            visualTransformation = PasswordVisualTransformation(),
            shape = round50)
}
