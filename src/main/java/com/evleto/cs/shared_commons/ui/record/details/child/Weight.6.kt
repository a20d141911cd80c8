package com.evleto.cs.shared_commons.ui.record.details.child

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.coerceIn
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.weight.round10Dp

// Text-field pieces of the rounded number input: the value-change handling,
// the decoration box with its hint and container, and the input filter.
private fun enableRoundInputOnValueChange(
    type: LayoutInputType,
    onValueChange: (TextFieldValue) -> Unit,
    maxLength: Int,
    onTextChange: (String) -> Unit,
    state: MutableState<TextFieldValue>,
    it: TextFieldValue
) {
    // Text the input method is still composing is stored before the length check, and the branches
    // below may then overwrite it.
    if (it.composition != null) {
        //如果是中文混输，就直接设置状态
        enableRoundInputSetState(state, it)
    }

    // Score input skips the length limit and never writes this state; the caller gets the raw
    // value.
    if (type == LayoutInputType.Score) {
        onValueChange(it)
    } else {
        if (it.text.length <= maxLength) {
            enableRoundInputSetState(state, it)
            onTextChange(it.text)
        } else {
            // With maxLength 5, "123456" becomes "12345", and a cursor at 6 is clamped to 5.
            val newText = it.text.take(maxLength)
            // Copies the current state so that only text, selection and composition change.
            enableRoundInputSetState(
                state, enableRoundInputValue(state).copy(
                    text = newText,
                    selection = it.selection.coerceIn(0, maxLength),
                    composition = it.composition?.coerceIn(0, maxLength),
                )
            )
            onTextChange(newText)
        }
    }
}

@Composable
private fun enableRoundInputDecoration(
    enabled: Boolean,
    singleLine: Boolean,
    source: MutableInteractionSource,
    colors: TextFieldColors,
    state: MutableState<TextFieldValue>,
    hint: String,
    innerTextField: @Composable (() -> Unit)
) {
    OutlinedTextFieldDefaults.DecorationBox(
        innerTextField = innerTextField,
        enabled = enabled,
        singleLine = singleLine,
        visualTransformation = VisualTransformation.None,
        interactionSource = source,
        isError = false,//这里又不能错
        placeholder = {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.CenterStart
            ) {
                Text(text = hint, style = getHintTextStyle())
            }
        },
        value = enableRoundInputValue(state).text,
        colors = colors,
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
        container = {
            enableRoundInputContainer(enabled, source, colors)
        }
    )
}

@Composable
private fun enableRoundInputContainer(
    enabled: Boolean,
    source: MutableInteractionSource,
    colors: TextFieldColors
) {
    OutlinedTextFieldDefaults.Container(
        enabled = enabled,
        isError = false,//这里建议还是不要错
        interactionSource = source,
        colors = colors,
        shape = round10Dp,
        focusedBorderThickness = 1.dp,
        unfocusedBorderThickness = 1.dp
    )
}

/**
 * Returns the accepted text, or "" when the input is rejected. It allows at most three integer
 * digits and one decimal digit, with no leading dot. "123.4" and "12." pass; "1234", "1.25" and
 * ".5" give "".
 */
private fun filterInput(newText: String, value: String): String {
    //使用日志来看情况
    if (Platform.showLog) {
        val logger: BaseLogger = Log.log
        val severity = Severity.Error
        // Skips the log call when the configured minimum severity is above Error.
        if (logger.config.minSeverity <= severity) {
            logger.processLog(severity, "MyTag", null, "收到的数据为：newText=${newText},value=${value}")
        }
    }
    // 检查空字符串情况
    if (newText.isEmpty()) return ""

    // 检查是否只包含数字和点
    if (!newText.matches(Regex("^[\\d.]*$"))) return ""

    //检查不能有2个.，或者没有整数位
    if (newText.count { it == '.' } > 1 || newText.startsWith('.')) return ""

    // 分割整数和小数部分
    val parts = newText.split('.')
    val integerPart = parts[0]
    val decimalPart = if (parts.size > 1) parts[1] else ""

    //检查位数是否正确
    if (integerPart.length > 3) return ""
    if (decimalPart.length > 1) return ""

    // 检查小数点完整性（可选）
    //当value包含小数点的时候，newText里却不包含小数点，那么我们选择返回其中一种就行
    return when {
        // Keeps the previous value when the new text drops a dot the old one had, so "12.5"
        // followed by "125" stays "12.5".
        value.contains('.') && !newText.contains('.') -> value
        else -> newText
    }
}

private fun enableRoundInputSetState(
    state: MutableState<TextFieldValue>,
    value: TextFieldValue
) {
    state.value = value
}
