/*
 * Renders a data-center screen as a pull-to-refresh table whose header stays pinned while rows
 * scroll vertically. Columns are split into a frozen block on the left and a block that scrolls
 * sideways. The header and every row share one ScrollState, so the scrolling columns move
 * together. Column widths live in one shared list of Dp: each cell measures its text, adds padding
 * and icon room, and writes the result back only when it is wider than the stored value, so each
 * column settles at its widest cell. Tapping an expandable cell asks the view model to toggle that
 * row.
 */
package com.evleto.cs.shared_employee.ui.customer.center

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.overscroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.PlainTooltip
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.Image
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_commons.weight.watermark.WatermarkView
import com.evleto.cs.shared_commons.weight.screen.BaseScreen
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
 * Size of the expand and note icons; the same amount is added to a cell's reported width whenever
 * it shows one of them.
 */
private val imageWith = 14.dp

/**
 * Collects view-model state with lifecycle awareness, wires the refresh gesture to loadItems and
 * passes row toggles to updateExpandStatusById.
 */
@Composable
fun CustomerCenterPage(
    viewModel: CustomerCenterViewModel,
    naviBack: () -> Unit,
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    BaseScreen {
        // 公共标题
        CommonTitle(
            "数据中心",
            onClickBack = { naviBack() }
        )
        WatermarkView(viewModel.warReportStr) {
            PullToRefresh(
                state.refreshing,
                { viewModel.loadItems() },
                Modifier.fillMaxWidth().background(appTheme.bgColor.bgGrayF3),
            ) {
                // With no header fields nothing is drawn below the title, since the width list is
                // sized from the header fields.
                if (state.fieldList.isNotEmpty()) {
                    CustomerTableLayout(state.fieldList, state.rowList) {
                        viewModel.updateExpandStatusById(it)
                    }
                }
            }
        }
    }
}

/**
 * Owns the per-column width list and the horizontal scroll state that the sticky header and all
 * rows share.
 */
@Composable
private fun CustomerTableLayout(
    titleList: List<ReportItems>,
    rowList: List<RowItem>,
    onUpdateExpandStatus: (String) -> Unit,
) {
    // One entry per header field, starting at 1.dp so any measured cell beats it; remembered
    // without keys, so it keeps its size and grown widths when new rows arrive.
    val withList = remember {
        mutableStateListOf(*Array(titleList.size) { 1.dp })
    }
    // A single ScrollState passed to the header and every row keeps their scrolling columns
    // aligned.
    val state = rememberScrollState()
    val density = LocalDensity.current
    LazyColumn(modifier = Modifier.padding(14.dp).overscroll(null)) {
        // Pinned at the top of the LazyColumn while rows scroll beneath it.
        stickyHeader {
            RowHeaderView(titleList, withList, density, state) { index, with ->
                withList[index] = with
            }
        }
        // Rows and header use the same write-back; the grow-only check lives in their callbacks.
        items(rowList) { rowItem ->
            RowView(rowItem, withList, density, state, onUpdateExpandStatus) { index, with ->
                withList[index] = with
            }
        }

    }
}

/**
 * Clickable body cell at least minWidth wide; it reports the width it needs through onWithChange
 * so the shared column entry can grow.
 */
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
    Row(
        modifier = Modifier.defaultMinSize(minWidth = minWidth)
            .onClick {
                // Only expandable cells forward their id; taps on other cells do nothing.
                if (cell.showMore) {
                    onUpdateExpandStatus(cell.id)
                }
            },
        horizontalArrangement = cell.alignmentHorizontal,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Example: text laid out 60 px wide at density 2 gives 30.dp + 10.dp = 40.dp, plus 14.dp
        // when the arrow shows, so 54.dp is reported.
        CellText(cell.value) { width ->
            onWithChange(
                index,
                with(density) { width.toDp() + 10.dp } + if (cell.showMore) imageWith else 0.dp
            )
        }
        // Arrow points down when the row is expanded and right otherwise; only the first frozen
        // cell ever receives showChild as true.
        if (cell.showMore) {
            Image(
                painter = painterResource(
                    if (showChild) {
                        Res.drawable.triangle_down
                    } else {
                        Res.drawable.triangle_right
                    }
                ),
                modifier = Modifier
                    .size(14.dp)
            )
        }
    }
}

/**
 * One table row: frozen rowLabel cells first, then row cells inside the shared horizontal scroll.
 * Widths are looked up by absolute column index, so the list must hold at least rowLabel.size +
 * row.size entries, and column i here shares width entry i with header column i.
 */
@Composable
internal fun RowView(
    item: RowItem,
    list: SnapshotStateList<Dp>,
    density: Density,
    state: ScrollState,
    onUpdateExpandStatus: (String) -> Unit,
    onUpdateWith: (Int, Dp) -> Unit
) {
    BottomBorderRow(
        Modifier.fillMaxWidth()
    ) {
        // 冻结列，不参与横向滚动
        item.rowLabel.forEachIndexed { index, cell ->
            RowCell(
                cell,
                list[index],
                index,
                density,
                onUpdateExpandStatus,
                index == 0 && item.showChild
            ) { index, with ->
                if (list[index] < with) {
                    // Grow-only: a narrower cell never shrinks the column, so each width ends at
                    // the largest value seen so far.
                    onUpdateWith(index, with)
                }
            }
        }
        Row(
            Modifier.horizontalScroll(state),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Scrolling cells are offset by the frozen count; with 2 frozen columns the first
            // scrolling cell uses width entry 2. They get a no-op expand callback and never show
            // an arrow.
            item.row.forEachIndexed { index, cell ->
                val newIndex = index + item.rowLabel.size
                RowCell(
                    cell,
                    list[newIndex],
                    newIndex,
                    density,
                    {}
                ) { index, with ->
                    if (list[index] < with) {
                        onUpdateWith(index, with)
                    }
                }
            }
        }
    }
}

/**
 * Header row: splits fields into sticky and non-sticky, drawing the sticky ones frozen and the
 * rest inside the shared scroll.
 */
@Composable
private fun RowHeaderView(
    tableTitle: List<ReportItems>,
    withList: SnapshotStateList<Dp>,
    density: Density,
    state: ScrollState,
    onUpdateWith: (Int, Dp) -> Unit
) {
    // Scope for launching the suspending tooltip show() from a click handler.
    val scope = rememberCoroutineScope()
    BottomBorderRow(
        Modifier.fillMaxWidth()
            .background(appTheme.bgColor.bgGrayF3)
    ) {
        // 冻结列，不参与横向滚动
        val newList = tableTitle.filter { it.sticky() }
        // Sticky fields take the lowest width indices whatever their order in tableTitle, so rows
        // must place their frozen cells in that same order.
        val otherList = tableTitle.filterNot { it.sticky() }
        newList.forEachIndexed { index, items ->
            TitleHeadCell(
                items,
                scope,
                withList[index],
                index,
                density
            ) { index, with ->
                if (withList[index] < with) {
                    onUpdateWith(index, with)
                }
            }
        }
        // IntrinsicSize.Min height lets each fillMaxHeight cell stretch to the tallest header
        // cell, so multi-line titles share one row height.
        Row(
            Modifier.horizontalScroll(state, null)
                .height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            otherList.forEachIndexed { index, items ->
                val newIndex = index + newList.size
                TitleHeadCell(
                    items,
                    scope,
                    withList[newIndex],
                    newIndex,
                    density
                ) { index, with ->
                    if (withList[index] < with) {
                        onUpdateWith(index, with)
                    }
                }
            }
        }
    }
}

/**
 * Header cell with an optional note tooltip; it reports its needed width the same way a body cell
 * does.
 */
@Composable
private fun TitleHeadCell(
    items: ReportItems,
    scope: CoroutineScope,
    minWidth: Dp,
    index: Int,
    density: Density,
    onWithChange: (Int, Dp) -> Unit
) {
    // Persistent, so the tooltip stays open until dismissed instead of timing out.
    val state = rememberTooltipState(isPersistent = true)
    val showNoteIcon = items.note.isNotBlank()
    TooltipBox(
        positionProvider = popupPositionProvider,
        tooltip = {
            if (showNoteIcon) {
                // A blank note leaves the tooltip slot empty, and the click handler never opens
                // it.
                PlainTooltip {
                    Text(items.note)
                }
            }
        },
        state = state
    ) {
        // 点击时显示提示
        Row(
            modifier = Modifier
                .defaultMinSize(minWidth = minWidth)
                .fillMaxHeight()
                .onClick {
                    if (showNoteIcon) {
                        // show() suspends, so it runs in the remembered scope.
                        scope.launch {
                            state.show()
                        }
                    }
                },
            horizontalArrangement = items.alignmentHorizontal,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Same width rule as body cells, with 14.dp added when the note icon is shown.
            TitleHeaText(items) { width ->
                onWithChange(
                    index,
                    with(density) { width.toDp() + 10.dp } + if (showNoteIcon) imageWith else 0.dp
                )
            }

            if (showNoteIcon) {
                Image(
                    painter = painterResource(Res.drawable.students_explain),
                    modifier = Modifier
                        .size(imageWith)
                )
            }
        }
    }
}


/**
 * Styles a header label by its type and reports the laid-out width in pixels.
 */
@Composable
private fun TitleHeaText(items: ReportItems, onTextWith: (Int) -> Unit) {
    // Type "1" is bold (W600), type "2" is grey, and any other type uses normal weight with the
    // default text colour.
    val weight = if (items.type == "1") {
        FontWeight.W600
    } else {
        FontWeight.Normal
    }
    val color = if (items.type == "2") {
        appTheme.textColor.gray66GrayAA
    } else {
        appTheme.textColor.blackWhite
    }
    // Each string in value becomes its own line, so the reported width is that of the widest line.
    Text(
        items.value.joinToString("\n"),
        color = color,
        fontSize = 12.sp,
        fontWeight = weight,
        textAlign = TextAlign.Center,
        lineHeight = 13.sp,
        onTextLayout = {
            onTextWith(it.size.width)
        }
    )
}

@Composable
private fun CellText(value: String, onTextWith: (Int) -> Unit) {
    // Body text is held to one line; its laid-out pixel width goes back to the caller for the
    // column width.
    Text(
        value,
        color = appTheme.textColor.gray33GrayAA,
        fontSize = 12.sp,
        maxLines = 1,
        onTextLayout = {
            onTextWith(it.size.width)
        }
    )
}
