package com.evleto.cs.shared_employee.ui.customer.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.painterResource
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.Image
import com.evleto.cs.shared_commons.weight.round20Dp
import qualenix.shared_employee.generated.resources.Res
import qualenix.shared_employee.generated.resources.customer_down
import qualenix.shared_employee.generated.resources.customer_sort
import qualenix.shared_employee.generated.resources.customer_up

/**
 * Each item reports a fixed column index (0 for gradeAsc, 1 for lastVisitAsc, 2 for diffAsc)
 * together with that item's current status, so the caller maps the index back to the filter field.
 */
@Composable
private fun SortLayout(filter: CustomerListFilter, onSortClick: (Int, String) -> Unit) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top
    ) {
        SortItem(text = "年级", status = filter.gradeAsc) { status ->
            onSortClick(0, status)
        }
        SortItem(text = "最近跟踪", status = filter.lastVisitAsc) { status ->
            onSortClick(1, status)
        }
        SortItem(text = "限期跟踪", status = filter.diffAsc) { status ->
            onSortClick(2, status)
        }
    }
}

/**
 * onUpdateSort receives the status currently shown, not a toggled one, so the order of cycling
 * between states is decided by the caller.
 */
@Composable
fun RowScope.SortItem(text: String, status: String, onUpdateSort: (String) -> Unit) {
    // "0" shows the down arrow, "1" the up arrow, anything else the neutral sort icon
    val imgRes = when (status) {
        "0" -> Res.drawable.customer_down
        "1" -> Res.drawable.customer_up
        else -> Res.drawable.customer_sort
    }
    // weight(1f) splits the parent row evenly among its weighted children. Background and onClick
    // come before padding, so the rounded card and the tap area both include the vertical padding.
    Row(
        modifier = Modifier
            .weight(1f)
            .background(appTheme.bgColor.bgCard, round20Dp)
            .onClick { onUpdateSort.invoke(status) }
            .padding(vertical = 6.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            color = appTheme.textColor.gray33GrayAA,
            fontSize = 14.sp,
            lineHeight = 20.sp,
        )
        Image(painterResource(imgRes))
    }
}
