/*
 * Builds the staff student screen around a StudentViewModel's state: a title bar with a campus
 * button, an optional tips icon and a filter icon, then study-status tabs and a pull-to-refresh
 * list. Three flags in that state, showCampusPop, showFilter and showTip, decide which overlay is
 * drawn, and each overlay's dismiss calls the same update method that opened it. The campus
 * overlay keeps its own draft choices in remembered state and hands them to updateCampus only on
 * confirm, so cancelling leaves the view model untouched. List and grid rows are built by small
 * wrapper classes that map an index to an item of the current list.
 */
package com.evleto.cs.shared_commons.ui.student

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evleto.cs.shared_commons.commons.Node
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.utils.sp.SpHelper
import com.evleto.cs.shared_commons.weight.BtnLayout
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_commons.weight.TabLayout
import com.evleto.cs.shared_commons.weight.TitleImage
import com.evleto.cs.shared_commons.weight.TitleOutlinedBtn
import com.evleto.cs.shared_commons.weight.round3Dp
import com.evleto.cs.shared_commons.weight.round6Dp
import com.evleto.cs.shared_commons.weight.screen.BaseScreen
import qualenix.shared_commons.generated.resources.Res
import qualenix.shared_commons.generated.resources.students_filter
import qualenix.shared_commons.generated.resources.students_tips

/**
 * My students (staff): campus picker, study-status tabs ("0" all, else the tip's sort), the
 * filter panel and the paged list; a student opens their record with (campusId, studentId).
 */
@Composable
fun StudentPage(
    title: String,
    viewModel: StudentViewModel,
    naviToRecord: (String, String) -> Unit
) {
    // The state is kept as a State object rather than a delegate, so reads go through state.value
    // and the same object can be handed to StudentItemContent.
    val state = viewModel.state.collectAsStateWithLifecycle()
    // The stored tips are read and sorted once while the page stays composed; remember has no
    // keys, so later changes to the stored tips are not picked up.
    val tips = remember { SpHelper.getStudentTip().sortedBy { it.sort } }
    // Tab keys are strings: "0" for all, then each tip's sort as text. For example, tips with sort
    // 2 and 5 give the keys "0", "2" and "5".
    val types = remember(tips) { listOf("0" to "全部") + tips.map { it.sort.toString() to it.title } }
    // loadCampus runs once when the page enters composition, not on each recomposition.
    LaunchedEffect(Unit) {
        viewModel.loadCampus()
    }
    BaseScreen(false, true) {
        CommonTitle(
            title, start = {
                TitleOutlinedBtn(state.value.campus?.value.orEmpty(), state.value.showCampusPop) {
                    viewModel.updateShowCampusPop()
                }
            }, action = {
                if (tips.isNotEmpty()) {
                    // The tips icon appears only when at least one tip is stored.
                    TitleImage(Res.drawable.students_tips) { viewModel.updateShowTip() }
                }
                TitleImage(Res.drawable.students_filter) { viewModel.updateShowFilter() }
            }, showBack = false
        )
        // The overlays are later children of this Box than the list Column, so they draw above the
        // list.
        Box(
            modifier = Modifier.fillMaxSize().background(appTheme.bgColor.bgGrayF3),
            contentAlignment = Alignment.TopStart
        ) {
            Column(Modifier.fillMaxSize()) {
                // When the state's type matches no tab, indexOfFirst returns -1 and
                // coerceAtLeast(0) selects 全部. A tap passes the tab's key to updateType, not its
                // index.
                TabLayout(types.map { it.second }, types.indexOfFirst { it.first == state.value.type }.coerceAtLeast(0)) {
                    viewModel.updateType(types[it].first)
                }
                // The list is read once here and shared by the key, content-type and content
                // wrappers, so all three index the same snapshot.
                val list = state.value.pageBean.list
                // The refresh callback passes its argument straight to loadStudentList.
                PullToRefresh(state.value.loading, { viewModel.loadStudentList(it) }, state.value.pageBean) {
                    LazyColumn(
                        contentPadding = PaddingValues(horizontal = 14.dp, vertical = 12.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        val content = StudentItemContent(list, naviToRecord, state)
                        // Rows are keyed by studentId, so the ids must be unique within the list,
                        // since a lazy list rejects duplicate keys.
                        items(
                            list.size,
                            key = StudentItemKey({ (it as StudentItem).studentId }, list),
                            contentType = StudentItemContentType({ "student" }, list)
                        ) { content(this, it) }
                    }
                }
            }
            // The picker starts from the current war zone, branch and campus, and the chosen three
            // go to updateCampus.
            if (state.value.showCampusPop) {
                CampusPop(state.value.warZones, state.value.warZone, state.value.branch, state.value.campus,
                    { viewModel.updateShowCampusPop() }) { warZone, branch, campus ->
                    viewModel.updateCampus(warZone, branch, campus)
                }
            }
            if (state.value.showFilter) {
                // The filter starts from the stored name, school and selected grades and returns
                // all three on confirm.
                StudentFilter(
                    state.value.grades, state.value.studentName, state.value.school, state.value.selectGrades,
                    { viewModel.updateShowFilter() }
                ) { name, school, grades -> viewModel.updateFilter(name, school, grades) }
            }
        }
    }
    // The tip popup is composed after BaseScreen rather than inside its content box.
    if (state.value.showTip) {
        StudentTipPop(tips) { viewModel.updateShowTip() }
    }
}

/** One student: name, grade, school and phone; a click opens their record. */
@Composable
fun StudentItem(item: StudentItem, onClick: (StudentItem) -> Unit) {
    // The click is applied before the padding, so the whole card, padding included, reacts to
    // taps.
    Column(
        modifier = Modifier.fillMaxWidth().background(appTheme.bgColor.bgCard, round6Dp)
            .onClick { onClick(item) }.padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(item.name, color = appTheme.textColor.blackWhite, fontSize = 16.sp, fontWeight = FontWeight.W500)
            Text(item.gradeName, color = PreduColor.green2B, fontSize = 13.sp)
        }
        Text(item.fullTimeSchool, color = appTheme.textColor.gray33GrayAA, fontSize = 13.sp)
        Text(item.smsTel, color = PreduColor.gray99, fontSize = 13.sp)
    }
}

/** A campus-picker cell: the node's name, highlighted when selected. */
@Composable
fun CampusItem(selected: Boolean, node: Node, onClick: (Node) -> Unit) {
    // heightIn(min = 32.dp) gives short names a uniform cell height, while longer text can make a
    // cell taller.
    Box(
        modifier = Modifier.fillMaxWidth().heightIn(min = 32.dp)
            .background(if (selected) appTheme.bgColor.greenEEGray11 else appTheme.bgColor.grayF8Gray11, round3Dp)
            .onClick { onClick(node) },
        contentAlignment = Alignment.Center
    ) {
        Text(node.value, color = if (selected) PreduColor.green2B else appTheme.textColor.gray33GrayAA, fontSize = 13.sp)
    }
}

/** Picks a war zone: its first branch and that branch's first campus follow. */
internal fun campusItemClick(
    warZone: MutableState<Node>,
    branch: MutableState<Node?>,
    campus: MutableState<Node?>
): (Node) -> Unit = { zone ->
    warZone.value = zone
    branch.value = zone.children.firstOrNull()
    campus.value = branch.value?.children?.firstOrNull()
}

/** War zone, branch and campus grids; confirm hands the three choices back. */
@Composable
private fun CampusPop(
    warZones: List<Node>,
    warZone: Node?,
    branch: Node?,
    campus: Node?,
    onDismiss: () -> Unit,
    onConfirm: (Node, Node, Node) -> Unit
) {
    // Each draft starts from the view model's choice, or an empty Node when there is none. Because
    // remember has no keys, later changes to the nodes passed in are ignored while the popup stays
    // composed.
    val warZoneState = remember { mutableStateOf(warZone ?: Node()) }
    val branchState = remember { mutableStateOf(branch ?: Node()) }
    val campusState = remember { mutableStateOf(campus ?: Node()) }
    // The war-zone handler is built once and holds all three drafts.
    val warZoneClick = remember { CampusPopWarZoneClick(warZoneState, branchState, campusState) }
    Column(
        modifier = Modifier.fillMaxWidth().background(appTheme.bgColor.bgWhite).onClick { }
            .padding(horizontal = 15.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Each section is a styled header followed by its grid.
        val grid: @Composable (String, @Composable () -> Unit) -> Unit = { name, content ->
            Text(name, color = appTheme.textColor.gray33White, fontSize = 15.sp, fontWeight = FontWeight.W500)
            content()
        }
        grid("战区") {
            LazyVerticalGrid(GridCells.Fixed(3), Modifier.heightIn(max = 160.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Zones are keyed by code, so codes must be unique within warZones.
                items(warZones, key = { it.code }) {
                    CampusItem(warZoneState.value.code == it.code, it, warZoneClick)
                }
            }
        }
        grid("分公司") {
            // The branch grid reads the children of the draft war zone, so picking another zone
            // swaps this grid on the next recomposition.
            val branches = warZoneState.value.children
            val content = CampusPopBranchGridItemContent(branches, branchState, campusState)
            LazyVerticalGrid(GridCells.Fixed(3), Modifier.heightIn(max = 160.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // The key wrapper maps each index to branches[index].code. The content wrapper is
                // rebuilt on each composition but holds the same MutableStates.
                items(branches.size, key = CampusPopBranchGridKeyAt({ it.code }, branches)) { with(content) { invoke(it) } }
            }
        }
        grid("校区") {
            // Campuses follow the draft branch in the same way.
            val campuses = branchState.value.children
            val content = CampusPopCampusGridItemContent(campuses, campusState)
            LazyVerticalGrid(GridCells.Fixed(3), Modifier.heightIn(max = 160.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                items(campuses.size, key = CampusPopCampusGridKeyAt({ it.code }, campuses)) { with(content) { invoke(it) } }
            }
        }
        // Confirm passes the drafts as they stand, which may still be the empty placeholder Nodes
        // if the view model had no choice and nothing was picked.
        BtnLayout(onCancelClick = onDismiss, onConfirmClick = {
            onConfirm(warZoneState.value, branchState.value, campusState.value)
        })
    }
}
