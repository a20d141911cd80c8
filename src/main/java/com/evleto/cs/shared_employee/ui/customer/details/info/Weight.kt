/*
 * Renders one labelled field of a customer details form. The field is a multi-line input, a
 * single-line input or a tappable read-only box, depending on infoType. CustomerDetailsInfoItem
 * draws the title row and then branches to the matching widget. Edits leave only through
 * onValueChange and taps only through onClick, so the caller holds the value and must pass each
 * change back in. RoundText draws the read-only box used for InfoType.Text.
 */
package com.evleto.cs.shared_employee.ui.customer.details.info

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.input.InputDefault
import com.evleto.cs.shared_commons.weight.input.InputType
import com.evleto.cs.shared_commons.weight.input.MultiLineInput
import com.evleto.cs.shared_commons.weight.input.SingleLineInput
import com.evleto.cs.shared_commons.weight.input.getPlatformImeOptions
import com.evleto.cs.shared_commons.weight.round10Dp
import org.jetbrains.compose.resources.painterResource
import qualenix.shared_employee.generated.resources.Res
import qualenix.shared_employee.generated.resources.customer_drop_down

/**
 * showMore and onClick only matter for InfoType.Text, while onValueChange and maxLength only reach
 * the two input variants.
 */
@Composable
fun CustomerDetailsInfoItem(
    title: String,
    value: String,
    infoType: InfoType = InfoType.SingleInput,
    inputType: InputType = InputType.Text,
    showMore: Boolean = true,
    maxLength: Int = Int.MAX_VALUE,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
    onValueChange: (String) -> Unit = {},
) {
    // This is nullable and is passed to getPlatformImeOptions as it is.
    val controller = LocalSoftwareKeyboardController.current
    
    // ✅ 缓存 platformImeOptions，避免重建
    val platformImeOptions = remember {
        getPlatformImeOptions(controller)
    }
    
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The red required marker appears for SingleInput and Text; only the multi-line
            // variant is shown without it.
            if (infoType != InfoType.MultiInput) {
                Text(
                    text = "*",
                    color = PreduColor.red,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W600,
                )
            }
            Text(
                text = title,
                color = appTheme.textColor.gray33GrayAA,
                fontSize = 14.sp,
            )
        }
        when (infoType) {
            InfoType.MultiInput -> {
                // Both input variants use 15sp text with the "请输入" hint, so the two kinds of input
                // look alike.
                val textStyle = InputDefault.defaultTextStyle(
                    fontSize = 15.sp
                )
                MultiLineInput(
                    value = value,
                    hint = "请输入",
                    textStyle = textStyle,
                    minLines = 4,
                    enabled = enabled,
                    maxLength = maxLength,
                    onValueChange = onValueChange
                )
            }
            InfoType.SingleInput -> {
                val keyboardOptions = InputDefault.defaultKeyboardOptions(
                    keyboardType = when (inputType) {
                        InputType.Phone -> KeyboardType.Number
                        else -> KeyboardType.Text
                    },
                    platformImeOptions = platformImeOptions
                )
                val textStyle = InputDefault.defaultTextStyle(15.sp)
                SingleLineInput(
                    value = value,
                    hint = "请输入",
                    onValueChange = onValueChange,
                    textStyle = textStyle,
                    keyboardOptions = keyboardOptions,
                    enabled = enabled,
                    maxLength = maxLength
                )
            }
            InfoType.Text -> {
                RoundText(
                    value = value,
                    showMore = showMore,
                    enabled = enabled,
                    onClick = onClick
                )
            }
        }
    }
}

/**
 * Draws a rounded, bordered row that shows either the value or a placeholder, with an optional
 * drop-down arrow at the far end.
 */
@Composable
private fun RoundText(
    value: String,
    showMore: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth()
            .background(appTheme.bgColor.whiteGray11, round10Dp)
            .border(1.dp, appTheme.bgColor.line, round10Dp)
            .onClick(onClick = remember(enabled, onClick) {{if (enabled) onClick()}})
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // isBlank treats whitespace-only values such as "  " as empty, so they show the "请选择"
        // placeholder in the lighter colour.
        if (value.isBlank()) {
            Text(
                text = "请选择",
                color = appTheme.textColor.gray99Gray66,
                fontSize = 15.sp,
            )
        } else {
            Text(
                text = value,
                color = appTheme.textColor.gray33GrayAA,
                fontSize = 15.sp,
            )
        }
        // A disabled field never shows the arrow, even when showMore is true, so it does not look
        // selectable.
        if (showMore && enabled) {
            Image(
                painter = painterResource(Res.drawable.customer_drop_down),
                contentDescription = "",
                modifier = Modifier.size(12.dp, 8.dp),
            )
        }
    }
}
