/*
 * Builds a Compose screen that shows a filterable, pull-to-refresh list of student records from
 * RetiredResViewModel, plus the card that renders each record. The page reads one state object
 * from the view model and never changes it directly: filter chips open bottom pickers whose
 * choices go back through applyFilter, while the search action, pull-to-refresh and back-stack
 * changes call loadData. Filter options are requested through loadFilter whenever a non-blank code
 * is received. Local flags decide which single picker is open, and tapping a card hands the
 * record's studentId to the caller as a string.
 */
package com.evleto.cs.shared_employee.ui.retired.res

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.utils.weightModifier
import com.evleto.cs.shared_commons.weight.ExpandedBarLayout
import com.evleto.cs.shared_commons.weight.HorizontalLine
import com.evleto.cs.shared_commons.weight.InfoText
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.dialog.CommonBottomPop
import com.evleto.cs.shared_commons.weight.screen.BaseScreen
import com.evleto.cs.shared_commons.weight.watermark.WatermarkView
import com.evleto.cs.shared_employee.ui.visit_normal.home.ListTotalItem
import com.evleto.cs.shared_employee.ui.visit_normal.home.SelectItem
import com.evleto.cs.shared_employee.ui.visit_normal.home.VisitNormalCampusPicker
import com.evleto.cs.shared_employee.ui.visit_normal.home.call.SearchLayout

/**
 * Screen entry point. code selects which filter options are loaded and whether the fee-type filter
 * appears; value is shown as the title; onNaviToDetails receives the tapped record's studentId
 * converted to text.
 */
@Composable
fun RetiredResPage(
    navController: NavHostController,
    code: String,
    value: String,
    viewModel: RetiredResViewModel,
    naviBack: () -> Unit,
    onNaviToDetails: (data: String) -> Unit,
) {
    // 监听状态
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Remembered so the list keeps its scroll position across recompositions caused by every state
    // emission.
    val lazyListState = rememberLazyListState()

    // 控制底部弹窗显示
    val (campusVisible, setCampusVisible) = remember { mutableStateOf(false) }
    val (gradeVisible, setGradeVisible) = remember { mutableStateOf(false) }
    val (counselorVisible, setCounselorVisible) = remember { mutableStateOf(false) }
    val (xgsVisible, setXgsVisible) = remember { mutableStateOf(false) }
    val (feeVisible, setFeeVisible) = remember { mutableStateOf(false) }

    // 加载基础数据
    LaunchedEffect(code) {
        // The effect restarts whenever code changes; a blank code skips loadFilter and leaves the
        // filter options as they are in state.
        if (code.isNotBlank()) {
            viewModel.loadFilter(code)
        }
    }

    // 监听返回栈变化
    LaunchedEffect(Unit) {
        // collect never returns, so this reloads the list on every emission of the current
        // back-stack entry for as long as the page stays in composition, for example when coming
        // back from the details page.
        navController.currentBackStackEntryFlow.collect {
            viewModel.loadData()
        }
    }
    // The details page hands the visited student's id back under itemInfoKey: that row is marked 已拨打.
    LaunchedEffect(Unit) {
        // A second, separate collector on the same flow; it runs alongside the reload above rather
        // than after it.
        navController.currentBackStackEntryFlow.collect(SavedItemInfoCollector(viewModel))
    }

    BaseScreen {
        // One padding modifier shared by every filter row so they all line up.
        val modifier = Modifier.padding(8.dp)
        CommonTitle(value, onClickBack = naviBack)
        WatermarkView(viewModel.warReportStr) {
            // The war-zone and branch chips stay visible even when the filter panel is collapsed.
            // Both open the same campus picker that the campus chip uses.
            Row(
                modifier,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // 战区选项
                SelectItem("战区：", state.req.campusFilter.warZone.value, weightModifier) {
                    setCampusVisible(true)
                }
                // 分公司选项
                SelectItem(
                    "分公司：",
                    state.req.campusFilter.branch.value,
                    weightModifier
                ) {
                    setCampusVisible(true)
                }

            }

            // 展开筛选区域
            AnimatedVisibility(
                visible = state.expanded,
                enter = fadeIn() + expandVertically(),
                exit = fadeOut() + shrinkVertically()
            ) {

                // Everything in this column only shows while state.expanded is true;
                // ExpandedBarLayout below is what toggles it.
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // 校区、年级选项
                    Row(
                        modifier,
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // 校区选项
                        SelectItem(
                            "校区：",
                            state.req.campusFilter.campus.value,
                            weightModifier
                        ) {
                            setCampusVisible(true)
                        }

                        // 年级选项
                        SelectItem(
                            "年级：",
                            state.req.gradle.value,
                            weightModifier
                        ) {
                            setGradeVisible(true)
                        }
                    }

                    // 当前的学管老师 和 学管专员选项
                    Row(
                        modifier,
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // 学管老师选项
                        SelectItem(
                            "新签业务：",
                            state.req.counselorId.value,
                            weightModifier
                        ) {
                            setCounselorVisible(true)
                        }

                        // 学管专员id
                        SelectItem("学管师：", state.req.xgsId.value, weightModifier) {
                            setXgsVisible(true)
                        }
                    }

                    // 选择学生最后缴费类型，仅 061、062 显示
                    if (code == "061" || code == "062") {
                        // The Spacer with weight 1f takes the leftover width of this single-item
                        // row.
                        Row(
                            modifier,
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Bottom
                        ) {
                            SelectItem(
                                "结课/退费：",
                                state.req.lastFeeType.value,
                                weightModifier
                            ) {
                                setFeeVisible(true)
                            }
                            Spacer(Modifier.weight(1f))
                        }
                    }


                    // 学生輸入框
                    Row(
                        modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Typing only stores the name in the view model through updateStudentName;
                        // the list is reloaded only when the trailing search callback fires.
                        SearchLayout(
                            state.req.studentName,
                            { value ->
                                viewModel.updateStudentName(value)
                            }) {
                            viewModel.loadData()

                        }
                    }
                }

            }
            // Passes the new expanded flag to updateExpanded, and the change reaches the
            // AnimatedVisibility above through state.
            ExpandedBarLayout(state.expanded) {
                viewModel.updateExpanded(it)
            }

            // The indicator, the end-of-list flag and the empty flag are all derived from
            // view-model state, and both the pull and the load-more actions call the same
            // loadData.
            PullToRefresh(
                loading = state.refreshing,
                onLoad = viewModel::loadData,
                modifier = Modifier
                    .background(appTheme.bgColor.bgGrayF3)
                    .padding(horizontal = 14.dp),
                loadAll = state.pageBean.loadAll(),
                isEmpty = state.pageBean.isEmpty()
            ) {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize().background(appTheme.bgColor.bgGrayF3)
                        .padding(top = 6.dp),
                    state = lazyListState,
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // The total count stays pinned at the top of the list while its rows scroll
                    // under it.
                    stickyHeader {
                        ListTotalItem(state.pageBean.total)
                    }
                    val list = state.pageBean.list
                    // Keys must be unique within a LazyColumn. The same student appears twice only
                    // with a different statusDate or diff; for example studentId 12, statusDate A,
                    // diff 3 gives the key "12,A,3".
                    items(list.size,
                        key = { "${list[it].studentId},${list[it].statusDate},${list[it].diff}" }) {
                        // Only the studentId leaves this page. A record with studentId 12
                        // navigates with "12".
                        RetiredResItem(list[it]) { item ->
                            onNaviToDetails("${item.studentId}")
                        }
                    }

                }
            }
        }

        // The campus picker gets the available options and the current selection, and returns a
        // whole campus filter. Only dismissal clears the flag here.
        if (campusVisible) {
            VisitNormalCampusPicker(
                state.filter.filter,
                state.req.campusFilter,
                onDismissRequest = { setCampusVisible(false) },
            ) { visitFilter ->
                viewModel.applyFilter(visitFilter)
            }
        } else if (gradeVisible) {
            // The picker reports an index into the mapped list of display values, and that index
            // is read back from state.filter.grade. This relies on both lists keeping the same
            // order and size at the moment of selection. The other pickers below work the same
            // way.
            CommonBottomPop(
                title = "请选择年级",
                selectValue = state.req.gradle.value,
                list = state.filter.grade.map { it.value },
                onDismissRequest = { setGradeVisible(false) },
            ) { index ->
                viewModel.applyFilter(gradle = state.filter.grade[index])
            }
        } else if (counselorVisible) {
            CommonBottomPop(
                title = "请选择新签业务",
                selectValue = state.req.counselorId.value,
                list = state.counselorList.map { it.value },
                onDismissRequest = { setCounselorVisible(false) },
            ) { index ->
                viewModel.applyFilter(counselorId = state.counselorList[index])
            }
        } else if (xgsVisible) {
            CommonBottomPop(
                title = "请选择学管师",
                selectValue = state.req.xgsId.value,
                list = state.xgsList.map { it.value },
                onDismissRequest = { setXgsVisible(false) },
            ) { index ->
                viewModel.applyFilter(xgsId = state.xgsList[index])
            }
        } else if (feeVisible) {
            CommonBottomPop(
                title = "请选择",
                selectValue = state.req.lastFeeType.value,
                list = state.lastFeeType.map { it.value },
                onDismissRequest = { setFeeVisible(false) },
            ) { index ->
                viewModel.applyFilter(lastType = state.lastFeeType[index])
            }
        }
    }
}

// 列表项
@Composable
fun RetiredResItem(item: RetiredResItem, jumpNext: (item: RetiredResItem) -> Unit) {
    // The rounded card background and the click handler cover the whole card, so a tap anywhere on
    // it passes this item to jumpNext.
    val modifier = Modifier
        .fillMaxWidth()
        .background(appTheme.bgColor.bgCard, round10Dp)
        .onClick {
            jumpNext(item)
        }
    Box(modifier, contentAlignment = Alignment.TopStart) {
        Column(Modifier.padding(14.dp)) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(5.dp)
            ) {
                // Title is the name and grade joined by a dash; name A and grade B show as "A-B".
                Text(
                    text = "${item.name}-${item.gradeName}",
                    color = appTheme.textColor.gray33White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W600
                )
                InfoText(item.upFinish)
                InfoText(item.callStatus)

                // The weighted Spacer pushes the fee-type text to the right edge of the header
                // row.
                Spacer(Modifier.weight(1f))
                Text(
                    text = item.lastFeeType,
                    fontSize = 14.sp,
                    color = appTheme.textColor.gray66GrayAA
                )
            }
            // 分割线
            HorizontalLine()

            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {

                // Each detail row holds two columns of equal weight. Fee and remaining times are
                // shown or hidden by the item's own show checks.
                RetiredResText("余费：" + item.fee, Modifier.weight(1.0f), item.showFee())
                RetiredResText("余次数：" + item.times, Modifier.weight(1.0f), item.showTimes())
            }
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // No flag is passed here, so the default applies and the counselor label is always
                // rendered.
                RetiredResText("新签业务：" + item.counselorName, Modifier.weight(1.0f))
                RetiredResText("学管师：" + item.xgsName, Modifier.weight(1.0f), item.showXgsName())
            }
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // offDayName is rendered as-is, without a label prefix.
                RetiredResText(
                    item.offDayName,
                    Modifier.weight(1.0f),
                    item.showOffDay()
                )
                RetiredResText(item.getStatusDateStr(), Modifier.weight(1.0f))
            }

        }
    }
}

/**
 * The Row is emitted even when the text is hidden. Its weight still reserves half the row, so the
 * neighbouring column keeps its position instead of stretching.
 */
@Composable
private fun RetiredResText(text: String, modifier: Modifier = Modifier, showGone: Boolean = true) {
    Row(
        modifier, horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Text is rendered only when showGone is true, which is also the default.
        if (showGone) InfoText(text)
    }
}
