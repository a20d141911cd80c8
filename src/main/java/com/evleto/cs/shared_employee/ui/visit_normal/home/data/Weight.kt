/*
 * Draws a table as a vertical lazy list with a header pinned to the top, where every row, header
 * included, splits into a fixed left part and a right part that scrolls sideways. All right parts
 * share one ScrollState, so a horizontal swipe on any row moves every row and the header together.
 * Each cell reports its measured text width up through onWithChange and onUpdateWith into one
 * shared list of column minimum widths, and each cell takes its column's entry as its minimum
 * width, so columns settle at their widest cell. Clicks on expandable data cells pass the cell id
 * to the caller, and clicks on header cells with a note open a tooltip.
 */
package com.evleto.cs.shared_employee.ui.visit_normal.home.data

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.overscroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.Image
import com.evleto.cs.shared_employee.ui.data_screen.RowItem
import com.evleto.cs.shared_employee.ui.data_screen.TableCell
import com.evleto.cs.shared_employee.weight.BottomBorderRow
import com.evleto.cs.shared_employee.weight.popupPositionProvider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.painterResource

import qualenix.shared_employee.generated.resources.Res
import qualenix.shared_employee.generated.resources.students_explain
import qualenix.shared_employee.generated.resources.triangle_down
import qualenix.shared_employee.generated.resources.triangle_right

/**
 * Width reserved for a trailing icon; it is added to the measured text width whenever a cell shows
 * an icon, and it is also the drawn size of the header note icon.
 */
private val imageWith = 14.dp

@Composable
fun VisitNormalTable(
    tableTitle: List<VisitItems>,
    rowList: List<RowItem>,
    onUpdateExpandStatus: (String) -> Unit
) {

    // Holds one minimum width per column, shared by the header and every row, so each column lines
    // up at its widest measured cell. It starts at 1.dp and only grows. It is keyed on the column
    // count, so a tableTitle of another size gets a list of its own.
    val withList = remember(tableTitle.size) { mutableStateListOf(*Array(tableTitle.size) { 1.dp }) }
    // One scroll state is handed to the header and to every row, so their scrolling parts move
    // together, and a row that scrolls into view takes the current offset at once.
    val scrollState = rememberScrollState()
    // Passed down so each cell can turn its text width, reported in pixels, into Dp before
    // comparing it with withList.
    val density = LocalDensity.current


    LazyColumn(modifier = Modifier.overscroll(null)) {

        stickyHeader {
            RowHeaderView(tableTitle, withList, density, scrollState, onUpdateWith = {
                index, dp ->
                withList[index] = dp
            })
        }

        // Each row reads and writes the same withList, so a wide cell in one row widens its column
        // in the header and in every other row.
        items(rowList) { rowItem ->
            RowView(rowItem, withList, density, scrollState, onUpdateExpandStatus, onUpdateWith = {
                    index, dp ->
                withList[index] = dp
            })
        }
    }

}

/**
 * Lays out the header with the items whose sticky() is true first, outside the horizontal scroll,
 * and the rest inside it. Because the two groups are filtered separately, a tableTitle whose
 * sticky items are not all leading is drawn in a different order than it is listed.
 */
@Composable
private fun RowHeaderView(
    tableTitle: List<VisitItems>,
    withList: SnapshotStateList<Dp>,
    density: Density,
    horizontalScrollState: ScrollState,
    onUpdateWith: (Int, Dp) -> Unit
) {

    val scope = rememberCoroutineScope()

    BottomBorderRow(modifier = Modifier
        .fillMaxWidth()
        .background(appTheme.bgColor.bgGrayF3)) {

        val stickyItems = tableTitle.filter { it.sticky() }
        val nonStickyItems = tableTitle.filter { !it.sticky() }

        // Sticky header cells use withList indices 0 until stickyItems.size, which line up with a
        // row's rowLabel cells only when both counts match.
        stickyItems.forEachIndexed { index, dicBean ->


            TitleHeadCell(
                dicBean = dicBean,
                scope = scope,
                minWidth = withList[index],
                index = index,
                density = density,
                onWithChange = { size, dp ->
                    if (withList[size] < dp) {
                        // Only a wider width is passed on, so withList never shrinks, and a cell
                        // that reports the same width again causes no state write.
                        onUpdateWith(size, dp)
                    }
                })


        }

        // IntrinsicSize.Min makes this row as tall as its tallest cell, which lets each header
        // cell's fillMaxHeight stretch to that height, so multi-line and single-line titles share
        // one height.
        Row(
            modifier = Modifier
                .horizontalScroll(horizontalScrollState, overscrollEffect = null)
                .height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            nonStickyItems.forEachIndexed { i, dicBean ->
                val index = i + stickyItems.size

                TitleHeadCell(
                    dicBean = dicBean,
                    scope = scope,
                    minWidth = withList[index],
                    index = index,
                    density = density,
                    onWithChange = { size, dp ->
                        if (withList[size] < dp) {
                            onUpdateWith(size, dp)
                        }
                    })

            }
        }

    }
}

/**
 * Draws one data row, with the rowLabel cells fixed on the left and the row cells in the shared
 * horizontal scroll. Every index it reads from withList must be below tableTitle.size, so
 * rowLabel.size plus row.size may not exceed the header's column count.
 */
@Composable
internal fun RowView(
    rowItem: RowItem,
    withList: SnapshotStateList<Dp>,
    density: Density,
    horizontalScrollState: ScrollState,
    onUpdateExpandStatus: (String) -> Unit,
    onUpdateWith: (Int, Dp) -> Unit
) {


    BottomBorderRow(modifier = Modifier.fillMaxWidth()) {

        // Only label cells pass onUpdateExpandStatus on, and only the first label cell can show
        // the down triangle; scrolling cells get a no-op.
        rowItem.rowLabel.forEachIndexed { index, tableCell ->
            RowCell(
                tableCell = tableCell,
                minWidth = withList[index],
                index = index,
                density = density,
                onUpdateExpandStatus = onUpdateExpandStatus,
                showChild = index == 0 && rowItem.showChild,
                onWithChange = { size, dp ->
                    if (withList[size] < dp) {
                        onUpdateWith(size, dp)
                    }
                })
        }

        Row(
            modifier = Modifier
                .horizontalScroll(horizontalScrollState),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            rowItem.row.forEachIndexed { i, tableCell ->
                val index = i + rowItem.rowLabel.size
                RowCell(
                    tableCell = tableCell,
                    minWidth = withList[index],
                    index = index,
                    density = density,
                    onUpdateExpandStatus = {},
                    onWithChange = { size, dp ->
                        if (withList[size] < dp) {
                            onUpdateWith(size, dp)
                        }
                    })

            }
        }


    }
}


/**
 * Draws one cell whose minimum width is its column's shared width. A click reports the cell id
 * only when showMore is true, and in that case a triangle follows the text.
 */
@Composable
private fun RowCell(
    tableCell: TableCell,
    minWidth: Dp,
    index: Int,
    density: Density,
    onUpdateExpandStatus: (String) -> Unit,
    showChild: Boolean = false,
    onWithChange: (Int, Dp) -> Unit
) {

    Row(
        modifier = Modifier
            .defaultMinSize(minWidth = minWidth)
            .onClick {
                if (tableCell.showMore) {
                    onUpdateExpandStatus(tableCell.id)
                }
            },
        horizontalArrangement = tableCell.alignmentHorizontal,
        verticalAlignment = Alignment.CenterVertically
    ) {

        CellText(tableCell.value) {
            // The width asked for is the text width plus 10.dp, plus the icon width when an icon
            // is shown; for example, 84px of text at density 2 with showMore gives 42 + 10 + 14 =
            // 66.dp.
            onWithChange(
                index,
                with(density) { it.toDp() } + 10.dp + if (tableCell.showMore) imageWith else 0.dp
            )
        }



        if (tableCell.showMore) {
            // Down triangle when this cell's children are shown, right triangle otherwise.
            Image(
                painterResource(if (showChild) Res.drawable.triangle_down else Res.drawable.triangle_right),
                Modifier.size(14.dp)
            )
        }

    }

}

/**
 * Draws one header cell inside a tooltip box. A non-blank note adds an icon, reserves its width,
 * and makes a click open a persistent tooltip with the note text; a blank note leaves the tooltip
 * empty and the click without effect.
 */
@Composable
private fun TitleHeadCell(
    dicBean: VisitItems,
    scope: CoroutineScope,
    minWidth: Dp,
    index: Int,
    density: Density,

    onWithChange: (Int, Dp) -> Unit
) {
    // Persistent, so the tooltip is not dismissed on its own after a timeout.
    val state = rememberTooltipState(isPersistent = true)
    val hasNote = dicBean.note.isNotBlank()
    TooltipBox(
        positionProvider = popupPositionProvider,
        tooltip = {
            if (hasNote) PlainTooltip {
                Text(dicBean.note)
            }
        },
        state = state,
    ) {
        Row(
            modifier = Modifier
                .defaultMinSize(minWidth = minWidth)
                .fillMaxHeight()
                .onClick {
                    // show() suspends, so it runs in the coroutine scope passed down from
                    // RowHeaderView.
                    if (hasNote) scope.launch { state.show() }
                },
            horizontalArrangement = dicBean.alignmentHorizontal,
            verticalAlignment = Alignment.CenterVertically
        ) {
            TitleHeaText(dicBean) {
                onWithChange(
                    index,
                    with(density) { it.toDp() } + 10.dp + if (hasNote) imageWith else 0.dp
                )
            }
            if (hasNote) Image(
                painterResource(Res.drawable.students_explain),
                Modifier.size(imageWith)
            )

        }
    }

}

/**
 * Header titles are a list of lines joined with newlines and centred, so one title can span
 * several lines; the reported width is that of the whole laid-out text block.
 */
@Composable
private fun TitleHeaText(items: VisitItems, onTextWith: (Int) -> Unit) {
    Text(
        text = items.value.joinToString("\n"),
        color = appTheme.textColor.gray33GrayAA,
        fontSize = 12.sp,
        textAlign = TextAlign.Center,
        lineHeight = 13.sp,
        onTextLayout = { onTextWith(it.size.width) })
}

/**
 * Data cells are held to a single line of text, and the width they report is that of the laid-out
 * line.
 */
@Composable
private fun CellText(value: String, onTextWith: (Int) -> Unit) {
    Text(
        text = value,
        color = appTheme.textColor.gray33GrayAA,
        fontSize = 12.sp,
        maxLines = 1,
        onTextLayout = { onTextWith(it.size.width) })
}
