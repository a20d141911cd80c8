/*
 * Builds the handout search screen as a stateless view over HandoutSearchViewModel state. The page
 * watches state.searchView and shows either the search view or the filter view, and every user
 * action is passed back to the view model through callbacks. The filter view shows cascading
 * three-column grids of HandoutNode choices with cancel and confirm buttons. The search view shows
 * the applied filter path, a scope label, a text input and a paged list that can be pulled to
 * refresh. A file-handling pop is drawn on top whenever state.fileInfo is non-null.
 */
package com.evleto.cs.shared_teacher.ui.handout.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.BtnLayout
import com.evleto.cs.shared_commons.weight.GreenBtn
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_commons.weight.SearchTitle
import com.evleto.cs.shared_commons.weight.input.RoundInput
import com.evleto.cs.shared_commons.weight.round3Dp
import com.evleto.cs.shared_commons.weight.screen.BaseScreen
import com.evleto.cs.shared_teacher.ui.handout.HandoutFilter
import com.evleto.cs.shared_teacher.ui.handout.HandoutHandleFilePop
import com.evleto.cs.shared_teacher.ui.handout.HandoutItem
import com.evleto.cs.shared_teacher.ui.handout.HandoutNode
import com.evleto.cs.shared_teacher.ui.handout.HandoutSearchState

/**
 * Entry composable; naviBack is only reached through the search view's title bar, so the filter
 * view has no back action of its own here.
 */
@Composable
fun HandoutSearchPage(
    viewModel: HandoutSearchViewModel,
    naviBack: () -> Unit
) {
    // Recomposes on each new state emission and stops collecting while the lifecycle is below
    // STARTED.
    val state by viewModel.state.collectAsStateWithLifecycle()
    BaseScreen {
        // 检索视图
        if (state.searchView) {
            // The scope label tap calls showFilterPop(false), while the filter view's cancel calls
            // showFilterPop(true); the view model decides what each flag does.
            SearchView(
                state,
                naviBack,
                { viewModel.onSearchStrUpdate(it) },
                { viewModel.onSearch(it) },
                { viewModel.showFilterPop(false) },
                { viewModel.clickItem(it) }
            )
        } else {
            // 筛选视图
            FilterView(
                state.filter,
                state.subjectList,
                state.typeList,
                state.gradeList,
                state.semesterList,
                { viewModel.updateSubject(it) },
                { viewModel.updateType(it) },
                { viewModel.updateGrade(it) },
                { viewModel.updateSemester(it) },
                { viewModel.showFilterPop(true) },
                { viewModel.updateReq() }
            )
        }
        // Sits after the if/else, so the pop can show over either view; dismissing it calls
        // clickItem() with no argument, unlike an item tap, which passes the item.
        state.fileInfo?.let { fileInfo ->
            HandoutHandleFilePop(fileInfo, onDismissRequest = { viewModel.clickItem() }) { req1, req2 ->
                viewModel.handleFileInfo(req1, req2)
            }
        }
    }

}

// 筛选视图
@Composable
private fun FilterView(
    filter: HandoutFilter,
    subjectList: List<HandoutNode>,
    typeList: List<HandoutNode>,
    gradeList: List<HandoutNode>,
    semesterList: List<HandoutNode>,
    updateSubject: (HandoutNode) -> Unit,
    updateType: (HandoutNode) -> Unit,
    updateGrade: (HandoutNode) -> Unit,
    updateSemester: (HandoutNode) -> Unit,
    onCancelClick: () -> Unit,
    onConfirmClick: () -> Unit
) {
    // Each filter level is nested inside the previous non-empty check, so an empty typeList hides
    // grade and semester too, even when those lists have entries.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        // 科目
        FilterItemView("科目", subjectList, filter.subject?.code, updateSubject)
        // 种类
        if (typeList.isNotEmpty()) {
            FilterItemView("类别", typeList, filter.type?.code, updateType)
            // 年级
            if (gradeList.isNotEmpty()) {
                FilterItemView("年级", gradeList, filter.grade?.code, updateGrade)
                // 时间
                if (semesterList.isNotEmpty()) {
                    FilterItemView("学期", semesterList, filter.semester?.code, updateSemester)
                }
            }
        }
        // 按钮
        BtnLayout(onCancelClick = onCancelClick, onConfirmClick = onConfirmClick)
    }
}

// 筛选内容
@Composable
private fun FilterItemView(
    title: String,
    list: List<HandoutNode>,
    selectCode: String?,
    onClick: (HandoutNode) -> Unit
) {
    FilterTitle(title)
    // Three fixed columns with 10dp gaps, so seven nodes fill rows of 3, 3 and 1.
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Keys come from node codes, so codes must be unique within one list, because lazy layouts
        // reject duplicate keys.
        items(list.size, key = { list[it].code }) { index ->
            val item = list[index]
            // A node counts as selected only when its code equals selectCode, and a null
            // selectCode leaves every cell unselected.
            HandoutNodeItem(item, selectCode == item.code) {
                // Passes the captured item rather than the node that HandoutNodeItem hands back;
                // both refer to the same node here.
                onClick(item)
            }
        }
    }
}

@Composable
internal fun HandoutNodeItem(
    node: HandoutNode,
    select: Boolean,
    onClick: (HandoutNode) -> Unit
) {
    // Height follows width at a 106:35 ratio, so a 106dp-wide cell is 35dp tall.
    val modifier = Modifier
        .fillMaxWidth()
        .aspectRatio(106 / 35f)
    // The selection flag switches both the background here and the text color below.
    val bgColor = if (select) appTheme.bgColor.greenEFGray11 else appTheme.bgColor.grayF8Gray11
    Box(
        modifier = modifier
            .background(bgColor, round3Dp)
            .onClick {
                onClick(node)
            },
        contentAlignment = Alignment.Center
    ) {
        Text(
            node.value,
            color = if (select) PreduColor.green2B else appTheme.textColor.gray33GrayAA,
            fontSize = 13.sp
        )
    }
}

@Composable
private fun FilterTitle(title: String) {
    Text(
        title,
        color = appTheme.textColor.gray33White,
        fontSize = 18.sp,
        fontWeight = FontWeight.W500
    )
}

// 检索视图
@Composable
private fun SearchView(
    state: HandoutSearchState,
    onClose: () -> Unit,
    onSearchStrUpdate: (String) -> Unit,
    onRefresh: (Boolean) -> Unit,
    onClickScope: () -> Unit,
    onClickItem: (HandoutItem) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Top
        ) {
            SearchTitle(onClose)
            // The path comes from reqFilter, not from the filter object that the filter view
            // edits.
            Text(
                state.reqFilter.getPathStr(),
                color = appTheme.textColor.gray66GrayAA,
                fontSize = 14.sp,
            )
            // The scope text also comes from reqFilter, and the search button always calls
            // onRefresh with true.
            HandoutSearchLayout(
                state.searchStr,
                { onSearchStrUpdate(it) },
                state.reqFilter.getValueStr(),
                onClickScope
            ) { onRefresh(true) }
        }
        // PullToRefresh gets the loading flag and pageBean and forwards its own Boolean to
        // onSearch, so pull and paging requests take the same path as the search button.
        PullToRefresh(state.loading, { onRefresh(it) }, state.pageBean,
            modifier = Modifier
                .fillMaxSize()
                .background(appTheme.bgColor.bgGrayF3)
        ) {
            // The list is read inside the refresh content, so each new pageBean from state changes
            // the rows shown.
            val list = state.pageBean.list
            LazyColumn (
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(horizontal = 14.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Rows are keyed by lnCode, which must therefore be unique across all loaded
                // pages.
                items(list.size, key = { list[it].lnCode }) { index ->
                    SearchViewItem(list, onClickItem)(this, index)
                }
            }
        }
    }

}

@Composable
private fun HandoutSearchLayout(
    value: String,
    onValueChange: (String) -> Unit,
    scopeStr: String,
    onClickScope: () -> Unit,
    onClick: () -> Unit
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The scope label is kept to one line with an ellipsis, so a long value string does not
        // push the input out of the row.
        Text(
            scopeStr,
            modifier = Modifier
                .padding(horizontal = 5.dp)
                .onClick {
                    onClickScope()
                },
            color = PreduColor.green2B,
            fontSize = 14.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // weight(1f) gives the input all the width left between the scope label and the button.
        RoundInput(
            value,
            modifier = Modifier.weight(1f),
            roundedSize = 8.dp,
            fontColor = appTheme.textColor.gray33GrayAA,
            hint = "搜索",
            hintColor = appTheme.textColor.gray99Gray66,
            onValueChange = onValueChange
        )
        // The button does not read the input value; the search callback gets the text from
        // state.searchStr in the view model.
        GreenBtn(
            "搜索",
            padding = PaddingValues(horizontal = 20.dp, vertical = 6.dp),
            onClick= onClick
        )
    }
}
