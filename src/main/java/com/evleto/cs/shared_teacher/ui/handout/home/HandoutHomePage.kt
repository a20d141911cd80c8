/*
 * Renders a handout folder browser whose content comes entirely from HandoutHomeViewModel state,
 * and sends every user action back to that view model. The state's pathList acts as a breadcrumb
 * stack: the title of each entry feeds the breadcrumb row, and the list of the last entry feeds
 * the folder content. FolderView shows that content either as a four-column grid or as a
 * single-column list, and both are keyed by item code. A tap on a breadcrumb, folder or file goes
 * to handleClick. When state holds fileInfo, a file action popup is drawn over the page until the
 * user dismisses it.
 */
package com.evleto.cs.shared_teacher.ui.handout.home

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.Icon
import com.evleto.cs.shared_commons.weight.HorizontalLine
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.TitleImage
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_commons.weight.screen.BaseScreen
import com.evleto.cs.shared_teacher.ui.handout.HandoutHomeItem
import com.evleto.cs.shared_teacher.ui.handout.HandoutSortType
import com.evleto.cs.shared_teacher.ui.handout.HandoutHandleFilePop
import org.jetbrains.compose.resources.painterResource
import qualenix.shared_teacher.generated.resources.Res
import qualenix.shared_teacher.generated.resources.handout_folder
import qualenix.shared_teacher.generated.resources.handout_grid
import qualenix.shared_teacher.generated.resources.handout_list
import qualenix.shared_teacher.generated.resources.handout_pdf
import qualenix.shared_teacher.generated.resources.handout_sort
import qualenix.shared_teacher.generated.resources.students_filter

@Composable
fun HandoutHomePage(
    title: String,
    viewModel: HandoutHomeViewModel,
    naviToHandoutSearch: () -> Unit
) {
    // Collection follows the lifecycle, so the screen recomposes for each new state only while it
    // is at least started.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on title, so the effect runs on first composition and again whenever the title
    // changes, opening the root item each time; ordinary recompositions do not rerun it.
    LaunchedEffect(title) {
        viewModel.handleClick(HandoutHomeItem.createRoot())
    }
    BaseScreen(insert = false) {
        CommonTitle(
            title = title,
            action = {
                TitleImage(
                    resource = Res.drawable.students_filter,
                    onClick = naviToHandoutSearch,
                )
            },
            showBack = false,
        )

        // The refresh indicator is bound to state.refreshing, so it stays visible until the view
        // model clears that flag; load-more is turned off because the folder content is not paged.
        PullToRefresh(
            loading = state.refreshing,
            onLoad = { viewModel.refresh() },
            modifier = Modifier
                .fillMaxSize()
                .background(color = appTheme.bgColor.bgGrayF3),
            enableLoadMore = false,
        ) {
            Column {
                // Breadcrumb row. Tapping an entry calls handleClick with that path entry's title
                // item.
                FolderTitle(
                    list = state.pathList.map { it.title },
                    grid = state.isGrid,
                    type = state.sortType,
                    updateGrid = { viewModel.updateGrid(it) },
                    onClick = { viewModel.handleClick(it) },
                    sort = { viewModel.sort(it) },
                )
                // Shows the children of the deepest path entry, or nothing while pathList is
                // empty.
                FolderView(
                    list = state.pathList.lastOrNull()?.list ?: emptyList(),
                    grid = state.isGrid,
                    onClick = { viewModel.handleClick(it) }
                )
            }
        }
        // The popup exists only while fileInfo is non-null, so clearing fileInfo on dismiss is
        // what removes it.
        state.fileInfo?.let {
            HandoutHandleFilePop(fileInfo = it,
                onDismissRequest = { viewModel.clearFileInfo() },
                onClick = { type, info -> viewModel.handleFileInfo(type, info) }
            )
        }

    }
}

/**
 * Draws the breadcrumb path, the grid/list toggle and the sort menu. The entry passed as first
 * uses the highlighted color. The root is highlighted only when it is the sole entry; otherwise
 * the last entry is. For example, with path [root, A, B], only B is highlighted.
 */
@Composable
private fun FolderTitle(
    list: List<HandoutHomeItem>,
    grid: Boolean,
    type: HandoutSortType,
    updateGrid: (Boolean) -> Unit,
    onClick: (HandoutHomeItem) -> Unit,
    sort: (HandoutSortType) -> Unit,
) {
    Row(
        modifier = Modifier.padding(horizontal = 14.dp, vertical = 5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The root entry stays fixed; deeper path entries scroll horizontally.
        FolderTitleItemView(
            item = list.firstOrNull(),
            first = list.size == 1,
            onClick = onClick,
        )
        Row(
            modifier = Modifier
                .weight(1f)
                .horizontalScroll(rememberScrollState()),
            verticalAlignment = Alignment.Top,
        ) {
            // Index 0 is skipped because the root is already drawn outside this scrolling row.
            list.forEachIndexed { index, item ->
                if (index > 0) FolderTitleItemView(
                    item = item,
                    first = index == list.lastIndex,
                    onClick = onClick,
                )
            }
        }
        // The icon reflects the current mode, and a tap asks the view model for the opposite
        // value.
        Icon(
            painter = painterResource(if (grid) Res.drawable.handout_grid else Res.drawable.handout_list),
            modifier = Modifier
                .size(20.dp)
                .onClick { updateGrid(!grid) },
            tint = PreduColor.green2B,
        )
        Spacer(modifier = Modifier.width(10.dp))
        Column {
            // Whether the menu is open is local UI state, kept out of the view model, and it
            // resets if this Column leaves composition.
            var showSortView by remember { mutableStateOf(false) }
            Icon(
                painter = painterResource(Res.drawable.handout_sort),
                modifier = Modifier
                    .size(20.dp)
                    .onClick { showSortView = true },
                tint = PreduColor.green2B,
            )
            DropdownMenu(
                expanded = showSortView,
                onDismissRequest = { showSortView = false },
                containerColor = appTheme.bgColor.bgCard
            ) {
                // Options appear in enum declaration order, and the option matching the current
                // sort type is tinted green.
                HandoutSortType.entries.forEachIndexed { index, sortType ->
                    DropdownMenuItem(
                        text = {
                            Text(
                                text = sortType.str,
                                color = if (type == sortType) PreduColor.green2B else appTheme.textColor.gray33GrayAA,
                                fontSize = 16.sp,
                            )
                        },
                        onClick = {
                            showSortView = false
                            sort(sortType)
                        },
                        modifier = Modifier.height(38.dp),
                    )
                    // A divider follows every second option except the last. With five options
                    // (indexes 0–4), dividers come after indexes 1 and 3. With four options, a
                    // divider comes only after index 1, because index 3 is last.
                    if (index != HandoutSortType.entries.size - 1 && index % 2 == 1) {
                        HorizontalLine()
                    }
                }
            }
        }
    }
}

/**
 * Renders nothing for a null item, which happens for the root slot when the path list is empty.
 * Otherwise it shows the label followed by a " >" separator.
 */
@Composable
private fun FolderTitleItemView(
    item: HandoutHomeItem?,
    first: Boolean,
    onClick: (HandoutHomeItem) -> Unit,
) {
    item?.let {
        Text(
            text = "${it.value} >",
            modifier = Modifier
                .padding(horizontal = 5.dp, vertical = 8.dp)
                .onClick { onClick(item) },
            color = if (first) appTheme.textColor.gray33White else appTheme.textColor.gray99Gray66,
            fontSize = 16.sp,
        )
    }
}

/**
 * Both scroll states are remembered whichever mode is active, so each layout keeps its own state
 * object across toggles.
 */
@Composable
private fun FolderView(
    list: List<HandoutHomeItem>,
    grid: Boolean,
    onClick: (HandoutHomeItem) -> Unit,
) {
    val listState = rememberLazyListState()
    val gridState = rememberLazyGridState()
    // The effect restarts only when the list changes by equality, for example after opening a
    // folder, sorting or refreshing, and then returns to the top. Toggling grid mode alone does
    // not restart it. The grid jumps to the top, while the list animates.
    LaunchedEffect(list) {
        if (grid) gridState.scrollToItem(0) else listState.animateScrollToItem(0)
    }
    if (grid) {
        LazyVerticalGrid(
            columns = GridCells.Fixed(4),
            modifier = Modifier.fillMaxSize(),
            state = gridState,
            contentPadding = PaddingValues(horizontal = 14.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Item keys come from code, so codes must be unique within one folder; lazy layouts
            // reject duplicate keys.
            items(
                count = list.size,
                key = {
                    list[it].code
                }
            ) {
                HandoutHomeGridItemView(list[it], onClick)
            }
        }
    } else {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(horizontal = 14.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            items(
                count = list.size,
                key = {
                    list[it].code
                }
            ) {
                HandoutHomeListItemView(list[it], onClick)
            }
        }
    }
}

/**
 * One grid cell: an icon chosen by the folder flag, with the label centered beneath it. The whole
 * cell is the tap target.
 */
@Composable
internal fun HandoutHomeGridItemView(
    item: HandoutHomeItem,
    onClick: (HandoutHomeItem) -> Unit
) {
    // Anything that is not a folder gets the PDF icon.
    val res = if (item.folder) Res.drawable.handout_folder else Res.drawable.handout_pdf
    Column(
        modifier = Modifier.fillMaxWidth().onClick { onClick(item) },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            painter = painterResource(res),
            modifier = Modifier.size(40.dp),
            tint = PreduColor.green2B,
        )
        Text(
            text = item.value,
            color = appTheme.textColor.gray33GrayAA,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * One list row: an icon, a title and an optional detail line. The whole row forwards taps to
 * onClick.
 */
@Composable
internal fun HandoutHomeListItemView(
    item: HandoutHomeItem,
    onClick: (HandoutHomeItem) -> Unit
) {
    val res = if (item.folder) Res.drawable.handout_folder else Res.drawable.handout_pdf
    // Folders without an item summary show no second line.
    val hasDetail = !(item.folder && item.items.isBlank())
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .onClick { onClick(item) },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Icon(
            painter = painterResource(res),
            modifier = Modifier.size(30.dp),
            tint = PreduColor.green2B,
        )
        // Each line height equals its font size, which keeps the title and the detail line tightly
        // stacked.
        Column(verticalArrangement = Arrangement.spacedBy(0.dp)) {
            Text(
                text = item.value,
                color = appTheme.textColor.gray33GrayAA,
                fontSize = 16.sp,
                lineHeight = 16.sp,
            )
            // A folder shows its items summary. A file always shows "updateTime - size", for
            // example "2024-01-01 - 3MB" if those are the field values.
            if (hasDetail) Text(
                text = if (item.folder) item.items else "${item.updateTime} - ${item.size}",
                color = appTheme.textColor.gray66GrayAA,
                fontSize = 12.sp,
                lineHeight = 12.sp,
            )
        }
    }
}
