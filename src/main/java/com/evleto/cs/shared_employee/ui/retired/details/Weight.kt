/*
 * Draws a full-width, rounded, card-colored sort toggle that shows a label followed by an up or
 * down arrow icon picked from the current sort flag. Tapping the row reports the flipped flag to
 * the caller, which must keep it and pass it back in, because the row holds no state of its own.
 */
package com.evleto.cs.shared_employee.ui.retired.details

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.round20Dp

import org.jetbrains.compose.resources.painterResource

import qualenix.shared_employee.generated.resources.Res
import qualenix.shared_employee.generated.resources.sort_down
import qualenix.shared_employee.generated.resources.sort_up

@Composable
fun SortRow(value: String = "日期排序", sort: Boolean, onSort: (Boolean) -> Unit) {
    // Tapping anywhere in the 32 dp row calls onSort with !sort, so true becomes false. The icon
    // changes only after the caller recomposes with the new value.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(32.dp)
            .background(appTheme.bgColor.bgCard, round20Dp)
            .onClick { onSort(!sort) },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = value,
            fontSize = 14.sp,
            color = appTheme.textColor.gray33GrayAA
        )
        // The up arrow shows when sort is true and the down arrow otherwise. The empty content
        // description gives the icon no spoken label.
        Image(
            painter =
                painterResource(if (sort) Res.drawable.sort_up else Res.drawable.sort_down),
            "",
            modifier = Modifier.size(9.dp, 10.dp)
        )
    }
}
