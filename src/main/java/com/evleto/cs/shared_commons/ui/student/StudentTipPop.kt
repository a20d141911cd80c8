/*
 * Shows a dialog that lists tip items, each as a row with a colored title badge followed by its
 * value text. StudentTipPop sorts the list and renders each entry through StudentTipItem, passing
 * the position after sorting. The two color helpers map that position to a badge background and a
 * title color.
 */
package com.evleto.cs.shared_commons.ui.student

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties

import com.evleto.cs.shared_commons.commons.StudentTipItem
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.sp.SpHelper
import com.evleto.cs.shared_commons.weight.HorizontalLine
import com.evleto.cs.shared_commons.weight.dialog.DialogCommon

/**
 * Picks the badge background by sorted position. Positions 0 to 2 get their own colors, and any
 * later position falls back to grayF4Black.
 */
@Composable
private fun getStudentTipBg(index: Int) = when (index) {
    0 -> appTheme.bgColor.greenEEBlack
    1 -> appTheme.bgColor.yellowF6Black
    2 -> appTheme.bgColor.redF6EEBlack
    else -> appTheme.bgColor.grayF4Black
}
/**
 * Uses the same position scheme as the background, so badge and text stay paired; for example,
 * index 1 gives yellowFF text on yellowF6Black.
 */
@Composable
private fun getStudentText(index: Int) = when (index) {
    0 -> PreduColor.green2B
    1 -> PreduColor.yellowFF
    2 -> PreduColor.redFF
    else -> PreduColor.black
}

@Composable
fun StudentTipPop(
    list: List<StudentTipItem> = SpHelper.getStudentTip(),
    confirmRequest: () -> Unit
) {
    DialogCommon(
        properties = DialogProperties(),
        content = {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Colors follow the position after sorting, not the item itself. The divider test
                // uses lastIndex of the unsorted list, which has the same size, so no line follows
                // the final row; an empty list renders nothing.
                list.sortedBy { it.sort }.forEachIndexed { index, it ->
                    StudentTipItem(index, it)
                    if (index != list.lastIndex) HorizontalLine()
                }
            }
        },
        confirmRequest = confirmRequest,
        onDismissRequest = confirmRequest
    )
}

@Composable
private fun StudentTipItem(index: Int, item: StudentTipItem) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top
    ) {
        Box(
            modifier = Modifier
                .size(50.dp, 24.dp)
                .background(color = getStudentTipBg(index)), contentAlignment = Alignment.Center
        ) {
            Text(
                text = item.title,
                color = getStudentText(index),
                fontSize = 13.sp,
                fontWeight = FontWeight.W500
            )
        }
        val value = item.value
        Text(
            text = value,
            color = appTheme.textColor.gray33White,
            fontSize = 14.sp,
        )
    }
}
