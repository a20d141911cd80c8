package com.evleto.cs.shared_commons.ui.record.details.child

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.sp

import co.touchlab.kermit.Severity
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.getAppTheme
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.utils.log.Log

@Composable
private fun LayoutSubTitle(value: String) {
    Text(
        text = value,
        fontSize = 14.sp,
        color = getAppTheme().textColor.gray33GrayAA,
    )
}

@Composable
private fun LinkText(value: String, onClick: () -> Unit) {
    Text(
        text = value,
        fontSize = 12.sp,
        color = PreduColor.green2B,
        modifier = Modifier.onClick { onClick() }
    )
}

@Composable
fun EnableRoundInput(
    value: String,
    enabled: Boolean = true,
    hint: String = "请输入",
    maxLength: Int = Int.MAX_VALUE,
    inputType: LayoutInputType,
    onValueChange: (String) -> Unit
) {
    // Initialised only once; later changes to value reach the field through the LaunchedEffect
    // below, not through this remember.
    var textFieldValue by remember { mutableStateOf(TextFieldValue(text = value)) }
    // Sync the field when the value is replaced from outside (e.g. loaded data)
    LaunchedEffect(value) {
        // Skipped when the caller just echoes back what was typed, so the cursor and selection are
        // not reset on every keystroke.
        if (value != textFieldValue.text) {
            if (Platform.showLog) {
                val logger = Log.log
                if (logger.config.minSeverity <= Severity.Error) {
                    logger.processLog(Severity.Error, "MyTag", null, "文本变化:网络数据赋值")
                }
            }
            // A new TextFieldValue with only text puts the cursor at the start, which is accepted
            // for externally loaded data.
            textFieldValue = TextFieldValue(text = value)
        }
    }
    // Remembered so the same filter instance is reused across recompositions.
    val scoreInputFilter = remember { ScoreInputFilter() }
    // Filters score input and keeps the cursor in place after removed characters
    val onScoreValueChange: (TextFieldValue) -> Unit = { newValue ->
        val filtered = scoreInputFilter.filter(newValue.text)
        if (filtered != newValue.text) {
            // Shifts the cursor left by the number of removed characters. Example: raw text of 6
            // characters with the cursor at 5, filtered down to 4, gives a cursor at 5 - 2 = 3.
            val cursor = (if (newValue.text.length > filtered.length) {
                newValue.selection.start - (newValue.text.length - filtered.length)
            } else {
                newValue.selection.start
            }).coerceIn(0, filtered.length)
            textFieldValue = TextFieldValue(text = filtered, selection = TextRange(cursor))
            // The caller always receives the filtered text, never the raw input.
            onValueChange(filtered)
        } else {
            textFieldValue = newValue
            onValueChange(newValue.text)
        }
    }

    val colors = OutlinedTextFieldDefaults.colors(
        unfocusedBorderColor = getAppTheme().bgColor.grayDBGray33,
        focusedBorderColor = getAppTheme().bgColor.grayDBGray33,
        disabledBorderColor = getAppTheme().bgColor.grayD8Gray33,
        unfocusedContainerColor = getAppTheme().bgColor.whiteGray11,
        focusedContainerColor = getAppTheme().bgColor.whiteGray11,
        disabledContainerColor = getAppTheme().bgColor.grayEDGray11,
    )

    val keyboardType = when (inputType) {
        LayoutInputType.Text -> KeyboardType.Text
        LayoutInputType.Score -> KeyboardType.Ascii
        LayoutInputType.Multi -> KeyboardType.Text
    }
    // Only Multi allows line breaks. It also gets a five-line minimum height.
    val singleLine = inputType != LayoutInputType.Multi
    val interactionSource = remember { MutableInteractionSource() }
    BasicTextField(
        value = textFieldValue,
        onValueChange = { newValue ->
            when (inputType) {
                LayoutInputType.Score -> {
                    onScoreValueChange(newValue)
                }

                LayoutInputType.Text, LayoutInputType.Multi -> {
                    // Input over maxLength is rejected whole, not truncated, so an oversized paste
                    // leaves the field unchanged. Score input does not check maxLength.
                    if (newValue.text.length <= maxLength) {
                        textFieldValue = newValue
                        onValueChange(newValue.text)
                    }
                }
            }
        },
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled,
        textStyle = getTextStyle(),
        keyboardOptions = KeyboardOptions(
            keyboardType = keyboardType,
            imeAction = ImeAction.Done
        ),
        singleLine = singleLine,
        minLines = if (singleLine) 1 else 5,
        decorationBox = { innerTextField ->
            OutlinedTextFieldDefaults.DecorationBox(
                value = textFieldValue.text,
                innerTextField = innerTextField,
                enabled = enabled,
                singleLine = singleLine,
                visualTransformation = VisualTransformation.None,
                interactionSource = interactionSource,
                placeholder = { Text(text = hint) },
                colors = colors,
            )
        },
        cursorBrush = SolidColor(PreduColor.green2B) // 设置光标颜色
    )
}
