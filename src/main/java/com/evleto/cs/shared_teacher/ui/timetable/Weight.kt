/*
 * Three stateless composables draw timetable text in the app theme's colours at fixed sizes: an
 * info line, an attendance count and a student name. Each one passes its string arguments straight
 * into a single Text.
 */
package com.evleto.cs.shared_teacher.ui.timetable

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp

import com.evleto.cs.shared_commons.theme.appTheme

@Composable
fun ScheduleInfoText(str: String) {
    Text(
        text = str,
        color = appTheme.textColor.gray66GrayAA,
        fontSize = 13.sp,
        lineHeight = 28.sp
    )
}

@Composable
fun ScheduleStudentNum(attend: String, count: String) {
    Text(
        text = buildAnnotatedString {
            append("上课人数：")
            // Only the attended and total numbers get green spans. The label and slash keep the
            // outer gray colour, so attend "3" and count "5" show the label followed by 3/5 with
            // both numbers in green.
            withStyle(SpanStyle(color = appTheme.textColor.green)) { append(attend) }
            append("/")
            withStyle(SpanStyle(color = appTheme.textColor.green)) { append(count) }
        },
        color = appTheme.textColor.gray33GrayAA,
        fontSize = 13.sp
    )
}

@Composable
fun StudentNameText(name: String, modifier: Modifier) {
    // The caller supplies the modifier, which controls size and padding. The 45.sp line height
    // gives each name a taller line than the 28.sp info text.
    Text(
        text = name,
        modifier = modifier,
        color = appTheme.textColor.gray33GrayAA,
        fontSize = 14.sp,
        fontWeight = FontWeight.W500, textAlign = TextAlign.Start, lineHeight = 45.sp
    )
}
