@file:JvmName("WeightKt")

package com.evleto.cs.shared_commons.ui.record.details.child

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme

// Style for hint text on the weight screen.
@Composable
private fun getHintTextStyle(): TextStyle = TextStyle(
    color = PreduColor.gray99,
    fontSize = 14.sp
)

// Style for regular text on the weight screen, colored by the current theme.
@Composable
private fun getTextStyle(): TextStyle = TextStyle(
    color = appTheme.textColor.gray33GrayAA,
    fontSize = 14.sp
)
