/*
 * Shows a pull-to-refresh, filterable list of student rows that each open a detail screen when
 * tapped. VisitNormalCallView reads the view model's state, pushes the incoming filter into it,
 * and reloads data when the navigation back stack changes. Both the filter pickers and the name
 * search feed viewModel.applyResFilter. Each row is drawn by VisitNormalCallItem. SearchLayout
 * holds no state of its own: its text lives in the caller's searchName.
 */
package com.evleto.cs.shared_employee.ui.visit_normal.home.call

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController

import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.HorizontalLine
import com.evleto.cs.shared_commons.weight.InfoText
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.round20Dp
import com.evleto.cs.shared_commons.weight.round3Dp
import com.evleto.cs.shared_commons.weight.input.RoundInput
import com.evleto.cs.shared_employee.ui.visit_normal.home.CampusFilter
import com.evleto.cs.shared_employee.ui.visit_normal.home.EmployeeDic
import com.evleto.cs.shared_employee.ui.visit_normal.home.VisitDic
import com.evleto.cs.shared_employee.ui.visit_normal.home.VisitFilter
import com.evleto.cs.shared_employee.ui.visit_normal.home.ListTotalItem
import com.evleto.cs.shared_employee.ui.visit_normal.home.VisitNormalFilter

@Composable
fun VisitNormalCallView(
    navController: NavHostController,
    filter: VisitFilter,
    viewModel: VisitNormalCallViewModel,
    naviToVisitNormalDetail: (VisitNormalResItem) -> Unit
) {
    // Collected with lifecycle awareness, so updates stop while the screen is below STARTED, and
    // every new state value recomposes this tree.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Keyed on filter, so this runs on first composition and again whenever the caller passes a
    // filter that is not equal to the previous one.
    LaunchedEffect(filter) {
        viewModel.initVisitFilter(filter)
    }
    // Keyed on Unit, this collector starts once and lives as long as the composable does. It calls
    // loadData(true) each time the flow emits a back stack entry, for example after returning from
    // the detail screen.
    LaunchedEffect(Unit) {
        navController.currentBackStackEntryFlow.collect {
            viewModel.loadData(true)
        }
    }
    // The detail page hands the called student's id back under itemInfoKey: that row is marked 已拨打.
    LaunchedEffect(Unit) {
        // This is a separate effect, so its collection runs alongside the reload collector above
        // instead of being queued behind that never-ending collect.
        navController.currentBackStackEntryFlow.collect(ItemInfoWatcher(viewModel))
    }
    // Remembered so the scroll position survives recompositions caused by state updates.
    val listState = rememberLazyListState()
    // Seeded once from the request's studentName, or "" when that is null. Because remember has no
    // key, later changes to state.req do not overwrite what the user has typed.
    var searchName by remember { mutableStateOf(state.req.studentName ?: "") }
    Column(modifier = Modifier.fillMaxSize()) {
        VisitNormalFilter(state, {
            // The search button clears all four picker filters by passing nulls and sends the
            // trimmed name. The picker callback below sends searchName untrimmed. For example,
            // typing " Li " and tapping search sends "Li", while changing campus afterwards sends
            // " Li ".
            SearchLayout(searchName, { searchName = it }, { viewModel.applyResFilter(null, null, null, null, searchName.trim()) })
        }, { campusFilter: CampusFilter?, employeeDic: EmployeeDic?, visitType: VisitDic?, visitNoticeType: VisitDic? ->
            viewModel.applyResFilter(campusFilter, employeeDic, visitType, visitNoticeType, searchName)
        }) {
            // The empty view and the end-of-list handling come from pageBean. onLoad forwards its
            // boolean argument unchanged to loadData.
            PullToRefresh(
                loading = state.refreshing,
                onLoad = { viewModel.loadData(it) },
                modifier = Modifier.background(appTheme.bgColor.bgGrayF3)
                    .padding(horizontal = 14.dp),
                isEmpty = state.pageBean.isEmpty(),
                loadAll = state.pageBean.loadAll()
            ) {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = 6.dp),
                    state = listState,
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // The total count stays pinned at the top while the rows scroll beneath it.
                    stickyHeader {
                        ListTotalItem(state.pageBean.total)
                    }
                    val list = state.pageBean.list
                    // Keys must be unique within a LazyColumn, so each studentId plus visitTime
                    // pair may appear only once in the list. The same student with two different
                    // visit times produces two separate keys, such as "7,3天" and "7,5天".
                    items(
                        key = { list[it].let { item -> "${item.studentId},${item.visitTime}" } },
                        count = list.size,
                    ) {
                        VisitNormalCallItem(list[it], naviToVisitNormalDetail)
                    }
                }
            }
        }
    }
}

/**
 * Draws one rounded card, and the whole card is the tap target that passes item to jumpNext. It
 * shows a header row, a divider, and three rows of two equal-width fields.
 */
@Composable
internal fun VisitNormalCallItem(item: VisitNormalResItem, jumpNext: (VisitNormalResItem) -> Unit) {
    Box(
        modifier = Modifier.fillMaxWidth().background(appTheme.bgColor.bgCard, round10Dp)
            .onClick { jumpNext(item) }, contentAlignment = Alignment.TopStart
    ) {
        Column(modifier = Modifier.padding(14.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        modifier = Modifier,
                        text = item.name + "-" + item.gradeName,
                        color = appTheme.textColor.gray33White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W600
                    )
                    // The green badge appears only when point has visible text, so an empty or
                    // whitespace-only value shows nothing.
                    if (item.point.isNotBlank()) {
                        Text(
                            modifier = Modifier
                                .background(PreduColor.green2B, round3Dp)
                                .padding(horizontal = 2.dp),
                            text = item.point,
                            color = PreduColor.white,
                            fontSize = 12.sp,
                            lineHeight = 13.sp
                        )
                    }
                    // 已拨打 once a call to the student is logged.
                    if (item.callStatus.isNotBlank()) InfoText(item.callStatus, Modifier.padding(start = 5.dp))
                }
                // The employee name sits at the far end of the header because the parent row uses
                // SpaceBetween.
                Text(
                    text = item.employeeName,
                    color = appTheme.textColor.gray66GrayAA,
                    fontSize = 14.sp
                )
            }
            // Each following InfoText uses weight(1f), so the two fields in a row split the card
            // width evenly however long their text is.
            HorizontalLine()
            Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                InfoText(
                    text = "余费：${item.fee}",
                    Modifier.weight(1f)
                )
                InfoText(
                    text = "余次数：${item.times}",
                    modifier = Modifier.weight(1f)
                )
            }
            Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                InfoText(
                    text = "校区：${item.campusName}",
                    modifier = Modifier.weight(1f)
                )
                InfoText(
                    text = "资源类型：${item.visitTypeName}",
                    modifier = Modifier.weight(1f)
                )
            }
            Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                InfoText(
                    text = "最近上课距今：${item.courseTime}",
                    modifier = Modifier.weight(1f)
                )
                InfoText(
                    text = "最近回访距今：${item.visitTime}",
                    modifier = Modifier.weight(1f)
                )
            }

        }

    }
}

/**
 * Draws a search bar that holds no state: value and onValueChange let the caller own the text.
 * onclick fires only from the button, not on each edit.
 */
@Composable
fun SearchLayout(value: String, onValueChange: (String) -> Unit, onclick: () -> Unit) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
        modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp)
    ) {
        // Takes the remaining width beside the fixed-size button because of weight(1f).
        RoundInput(
            value,
            modifier = Modifier.weight(1f),
            roundedSize = 8.dp,
            fontColor = appTheme.textColor.gray33GrayAA,
            hint = "学员姓名",
            hintColor = appTheme.textColor.gray99Gray66,
            onValueChange = onValueChange
        )
        // The button has a fixed 70×40 dp size, so the input field absorbs any change in width.
        Box(
            modifier = Modifier
                .size(70.dp, 40.dp)
                .background(PreduColor.green2B, round20Dp)
                .onClick { onclick() },
            contentAlignment = Alignment.Center
        ) {
            Text(text = "搜索", fontSize = 14.sp, color = PreduColor.white)
        }
    }
}
