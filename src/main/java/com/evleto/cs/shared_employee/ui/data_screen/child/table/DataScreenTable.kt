/*
 * Draws a data table as a vertical list with a pinned header row, where a leading group of columns
 * stays fixed and the remaining columns scroll sideways together. Every header and body cell
 * reports its measured text width, and the table keeps the largest width seen per column in one
 * shared list. Each cell then uses that width as its minimum, so all cells in a column line up. A
 * single horizontal scroll state is shared by the header and every row, so their scrolling parts
 * move as one. Clicking a body cell that has more content reports its id to the caller; clicking a
 * header with a note shows it as a tooltip.
 */
package com.evleto.cs.shared_employee.ui.data_screen.child.table

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.overscroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.PlainTooltip
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.Image
import com.evleto.cs.shared_employee.ui.data_screen.RowItem
import com.evleto.cs.shared_employee.ui.data_screen.TableCell
import com.evleto.cs.shared_employee.ui.data_screen.UsageDicBean
import com.evleto.cs.shared_employee.weight.BottomBorderRow
import com.evleto.cs.shared_employee.weight.popupPositionProvider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.painterResource

import qualenix.shared_employee.generated.resources.Res
import qualenix.shared_employee.generated.resources.table_down
import qualenix.shared_employee.generated.resources.table_right
import qualenix.shared_employee.generated.resources.tip

/**
 * Width of the trailing icon, added to a cell's measured width whenever an icon is drawn.
 */
private val imageWith = 14.dp

@Composable
fun DataScreenTable(
    tableTitle: List<UsageDicBean>,
    rowList: List<RowItem>,
    onUpdateExpandStatus: (String) -> Unit,
) {
    // One width per column, in tableTitle order, starting at 1.dp. Header and rows all write here,
    // so every column takes its widest cell's width. remember is keyed on the column count, so the
    // list is rebuilt whenever tableTitle changes size.
    val withList = remember(tableTitle.size) { mutableStateListOf(*tableTitle.map { 1.dp }.toTypedArray()) }
    // The header and every row attach this same state to their scrolling Row, so a swipe on any of
    // them moves all of them.
    val horizontalScrollStatus = rememberScrollState()
    val density = LocalDensity.current

    LazyColumn(modifier = Modifier.overscroll(null)) {
        // Stays pinned at the top while the rows scroll vertically.
        stickyHeader {
            // 表头
            RowHeaderView(tableTitle, withList, density, horizontalScrollStatus) { index, dp ->
                withList[index] = dp
            }
        }
        items(rowList) { item ->
            // row 行
            RowView(item, withList, density, horizontalScrollStatus, onUpdateExpandStatus) { index, dp ->
                withList[index] = dp
            }
        }
    }
}

@Composable
private fun RowHeaderView(
    tableTitle: List<UsageDicBean>,
    withList: SnapshotStateList<Dp>,
    density: Density,
    horizontalScrollState: ScrollState,
    onUpdateWith: (Int, Dp) -> Unit,
) {
    // Tooltip show() suspends, so clicks launch it in this scope instead of calling it directly.
    val scope = rememberCoroutineScope()
    // Sticky header
    BottomBorderRow(Modifier.fillMaxWidth().background(appTheme.bgColor.bgGrayF3)) {
        // 固定的 label
        val stickyList = tableTitle.filter { it.sticky() }
        // 被滑动的 row
        val normalList = tableTitle.filter { !it.sticky() }
        // row 固定单元格
        stickyList.forEachIndexed { index, s ->
            TitleHeadCell(
                s, scope, withList[index], index, density,
            ) { index1, dp ->
                // a column only ever grows to fit its widest cell
                if (withList[index1] < dp) onUpdateWith(index1, dp)
            }
        }
        Row(
            modifier = Modifier.horizontalScroll(horizontalScrollState, overscrollEffect = null),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Scrolling columns take the slots after the fixed ones. Body rows use the same
            // layout, so slots match only when a row has as many label cells as there are sticky
            // titles.
            normalList.forEachIndexed { index, s ->
                val index2 = index + stickyList.size
                TitleHeadCell(
                    s, scope, withList[index2], index2, density,
                ) { index1, dp ->
                    if (withList[index1] < dp) onUpdateWith(index1, dp)
                }
            }
        }
    }
}

@Composable
private fun RowView(
    item: RowItem,
    withList: SnapshotStateList<Dp>,
    density: Density,
    horizontalScrollState: ScrollState,
    onUpdateExpandStatus: (String) -> Unit,
    onUpdateWith: (Int, Dp) -> Unit,
) {
    BottomBorderRow(Modifier.fillMaxWidth()) {
        // Label cells sit outside the scrolling Row, so they stay fixed. Only the first label cell
        // receives showChild, which picks the down arrow while the row is expanded.
        item.rowLabel.forEachIndexed { index2, s ->
            RowCell(
                s, withList[index2], index2, density, onUpdateExpandStatus,
                item.showChild && index2 == 0
            ) { index1, dp ->
                if (withList[index1] < dp) onUpdateWith(index1, dp)
            }
        }
        Row(
            modifier = Modifier.horizontalScroll(horizontalScrollState)
        ) {
            val size = item.rowLabel.size
            // Scrolling cells get a no-op expand callback and the default showChild of false. So
            // clicking them does nothing, and any arrow on them always points right.
            item.row.forEachIndexed { index, s ->
                val index1 = index + size
                RowCell(
                    s,
                    withList[index1],
                    index1,
                    density,
                    { },
                ) { index2, dp ->
                    if (withList[index2] < dp) onUpdateWith(index2, dp)
                }
            }
        }
    }
}

@Composable
private fun RowCell(
    cell: TableCell,
    minWidth: Dp,
    index: Int,
    density: Density,
    onUpdateExpandStatus: (String) -> Unit,
    showChild: Boolean = false,
    onWithChange: (Int, Dp) -> Unit,
) {
    // The stored column width is only a minimum. A wider cell still lays out wider, then reports
    // its size so the rest of its column can catch up.
    Row(
        modifier = Modifier.defaultMinSize(minWidth = minWidth)
            .onClick { if (cell.showMore) onUpdateExpandStatus(cell.id) },
        horizontalArrangement = cell.alignmentHorizontal,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // For example, text laid out at 60 px with density 2 reports 30 dp + 10 dp = 40 dp, or 54
        // dp with the 14 dp arrow. Because the callers store a width only when it is larger, the
        // feedback stops once each column settles.
        CellText(cell.value) { its ->
            // text width plus padding and the optional icon
            onWithChange(
                index,
                with(density) { its.toDp() } + 10.dp + if (cell.showMore) imageWith else 0.dp
            )
        }
        if (cell.showMore) {
            val res = if (showChild) Res.drawable.table_down else Res.drawable.table_right
            Image(painterResource(res), Modifier.size(14.dp))
        }
    }
}

@Composable
@OptIn(ExperimentalMaterial3Api::class)
private fun TitleHeadCell(
    bean: UsageDicBean,
    scope: CoroutineScope,
    width: Dp,
    index: Int,
    density: Density,
    onWithChange: (Int, Dp) -> Unit,
) {
    // Persistent, so the note stays open until dismissed.
    val tooltipState = rememberTooltipState(isPersistent = true)

    val hasNote = bean.note.isNotBlank()

    // With a blank note, the tooltip slot renders nothing and the click handler never shows it.
    TooltipBox(
        positionProvider = popupPositionProvider,
        tooltip = {
            if (hasNote) {
                PlainTooltip {
                    Text(bean.note)
                }
            }
        },
        state = tooltipState
    ) {
        Row(
            modifier = Modifier.defaultMinSize(minWidth = width)
                .onClick { if (hasNote) scope.launch { tooltipState.show() } },
            horizontalArrangement = bean.alignmentHorizontal,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Uses the same measurement rule as body cells, with the note icon in place of the
            // arrow.
            TitleHeaText(bean.value) { its ->
                onWithChange(
                    index,
                    with(density) { its.toDp() } + 10.dp + if (hasNote) imageWith else 0.dp
                )
            }
            if (hasNote)
                Image(painterResource(Res.drawable.tip), Modifier.size(imageWith))
        }
    }

}

/**
 * Delegates to CellText so header and body text share one font, one colour and the same width
 * reporting.
 */
@Composable
private fun TitleHeaText(s: String, onTextWith: (Int) -> Unit) {
    CellText(s, onTextWith)

}

@Composable
private fun CellText(s: String, onWidth: (Int) -> Unit) {
    // A single line keeps row height fixed and makes the reported width the width of that one
    // line. The width is passed on in pixels, and callers convert it with the density.
    Text(
        s,
        color = appTheme.textColor.gray33GrayAA,
        fontSize = 12.sp,
        maxLines = 1,
        onTextLayout = { onWidth(it.size.width) },
    )
}
