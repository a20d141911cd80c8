/*
 * Small reusable Compose text pieces: a red circular badge for a count string, a gray description
 * line that ends in an ellipsis, a semibold subtitle and a green clickable text. Each one wraps a
 * Material3 Text with fixed styling. Colors come from PreduColor constants or from appTheme text
 * colors, which are read as parameter defaults at composition.
 */
package com.evleto.cs.shared_commons.weight

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick

/**
 * 通用數字提示
 */
@Composable
 fun UnRedNumText(
    numStr: String,
) {
    // The badge is always a 17dp red circle whatever the length of numStr, with the text centered
    // inside it.
    Box(
        modifier = Modifier
            .size(17.dp)
            .background(PreduColor.red, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        // The 12sp line height keeps the single 10sp line compact inside the 17dp circle. With
        // maxLines 1 and no overflow set, any extra text is cut off.
        Text(
            text = numStr,
            color = PreduColor.white,
            fontSize = 10.sp,
            textAlign = TextAlign.Center,
            lineHeight = 12.sp,
            maxLines = 1,
        )
    }
}

/**
 * 描述文字
 */
@Composable
 fun InfoText(
    text: String?,
    modifier: Modifier = Modifier,
    maxLines: Int = 1,
    fontSize: TextUnit = 12.sp,
    lineHeight: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight = FontWeight.Normal,
    fontColor: Color = appTheme.textColor.gray66GrayAA,
) {
    // A null text renders as an empty string. Text beyond maxLines ends with an ellipsis.
    Text(
        text = text ?: "",
        modifier = modifier,
        color = fontColor,
        fontSize = fontSize,
        fontWeight = fontWeight,
        lineHeight = lineHeight,
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLines,
    )
}

/**
 * 副標題
 */
@Composable
 fun SubTitle(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = 1,
    fontSize: TextUnit = 16.sp,
    fontColor: Color = appTheme.textColor.blackWhite,
) {
    // The W600 weight is fixed and cannot be overridden. With no overflow set, lines past maxLines
    // are cut off rather than ellipsized.
    Text(
        text = text,
        modifier = modifier,
        color = fontColor,
        fontSize = fontSize,
        fontWeight = FontWeight.W600,
        maxLines = maxLines,
    )
}

/**
 * 連結文字
 */
@Composable
 fun ActionText(
    text: String,
    onClick: () -> Unit
) {
    // The caller's callback goes through the project's onClick modifier. There is no modifier
    // parameter, so callers cannot add size or padding.
    Text(
        text = text,
        modifier = Modifier.onClick{ onClick.invoke() },
        color = PreduColor.green2B,
        fontSize = 14.sp,
        lineHeight = 20.sp,
    )
}
