/*
 * Supplies shared defaults for text inputs: padding, text and hint styles, outlined field colors
 * and keyboard options, each built fresh on every call. The style and color functions are
 * composable because they read the current appTheme, so they must be called during composition.
 * Padding and keyboard options are plain functions and can be used anywhere.
 */
package com.evleto.cs.shared_commons.weight.input

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PlatformImeOptions
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme

object InputDefault {
    /**
     * Vertical padding works out to 8.dp (2 + 6) on the top and bottom, with 10.dp on the left and
     * right.
     */
    fun defaultPadding(): PaddingValues = PaddingValues(horizontal = 10.dp, vertical = 2.dp + 6.dp)

    @Composable
    fun defaultTextStyle(
        fontSize: TextUnit = 14.sp,
        color: Color = appTheme.textColor.gray66GrayAA
    ): TextStyle {
        return TextStyle(color = color, fontSize = fontSize)
    }

    @Composable
    fun defaultHintStyle(
        fontSize: TextUnit = 14.sp,
        color: Color = appTheme.textColor.gray99Gray66
    ): TextStyle {
        return TextStyle(color = color, fontSize = fontSize)
    }

    @Composable
    fun defaultTextFieldColors(): TextFieldColors {
        // Focused, unfocused and disabled states share one container color and one border color,
        // so these states look the same here. The cursor is fixed green, in the error state as
        // well. Any color not listed keeps the OutlinedTextFieldDefaults value.
        return OutlinedTextFieldDefaults.colors(
            focusedContainerColor = appTheme.bgColor.whiteGray11,
            unfocusedContainerColor = appTheme.bgColor.whiteGray11,
            disabledContainerColor = appTheme.bgColor.whiteGray11,
            cursorColor = PreduColor.green2B,
            errorCursorColor = PreduColor.green2B,
            focusedBorderColor = appTheme.bgColor.line,
            unfocusedBorderColor = appTheme.bgColor.line,
            disabledBorderColor = appTheme.bgColor.line,
        )
    }

    /**
     * With no arguments, this gives a text keyboard with a Done action and null platform options,
     * the value getPlatformImeOptions returns.
     */
    fun defaultKeyboardOptions(
        imeAction: ImeAction = ImeAction.Done,
        keyboardType: KeyboardType = KeyboardType.Text,
        platformImeOptions: PlatformImeOptions? = null,
    ): KeyboardOptions {
        return KeyboardOptions(
            keyboardType = keyboardType,
            imeAction = imeAction,
            platformImeOptions = platformImeOptions
        )
    }
}
