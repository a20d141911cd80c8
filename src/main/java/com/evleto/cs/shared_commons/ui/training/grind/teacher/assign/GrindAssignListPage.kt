/*
 * Shows a pull-to-refresh, paged list of teachers awaiting a tutor and runs a two-step assignment
 * flow through GrindAssignListViewModel. All UI reads one state flow; the page only forwards
 * events. A card's assign button passes its item to showTutorsPop, and while state.assignItem is
 * non-null the tutor picker is shown. A pick goes to updateTutor(true, tutor), and while showTip
 * is set a confirm dialog sends assign with the item's mkId and the chosen tutor, which may be
 * null.
 */
package com.evleto.cs.shared_commons.ui.training.grind.teacher.assign

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.training.TrainingInfoText
import com.evleto.cs.shared_commons.ui.training.TrainingSubTitle
import com.evleto.cs.shared_commons.ui.training.grind.teacher.AssignItem
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.PreduGradientBtn
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.screen.BaseScreen
import com.evleto.cs.shared_commons.weight.sheet.NormalDialog

@Composable
fun GrindAssignListPage(
    viewModel: GrindAssignListViewModel,
    naviBack: () -> Unit,
) {
    // The State holder is read through .value inside each lambda, so callbacks see the state
    // current when they run rather than a snapshot from composition.
    val state = viewModel.state.collectAsStateWithLifecycle()

    // The Unit key runs the first refresh(true) once when the page enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        viewModel.refresh(true)
    }
    BaseScreen {
        CommonTitle("待指派教师", onClickBack = { naviBack() })
        // 列表数据
        PullToRefresh(
            loading = state.value.loading,
            onLoad = { viewModel.refresh(it) },
            pageBean = state.value.pageBean,
            modifier = Modifier
                .fillMaxSize()
                .background(appTheme.bgColor.bgGrayF3),
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(horizontal = 14.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // While no tutors are loaded, every card hides its assign button, so the picker
                // cannot be opened with an empty tutor list.
                val showBtn = state.value.tutorList.isNotEmpty()
                // mkId keys the items, so it must be unique within the page list; a duplicate key
                // makes LazyColumn throw.
                items(state.value.pageBean.list, key = { it.mkId }) {
                    AssignTeacherItemView(item = it, showBtn = showBtn, onClick = viewModel::showTutorsPop)
                }
            }
        }

        // 弹窗
        val selectTeacher = state.value.assignItem
        if (selectTeacher != null) {
            // Dismissing the picker calls showTutorsPop with no item, while a pick is forwarded to
            // updateTutor with true, which is what the confirm dialog below waits on.
            TutorsListPop(
                selectTeacher,
                state.value.tutorList,
                onDismissRequest = { viewModel.showTutorsPop() },
                callback = {
                    viewModel.updateTutor(true, it)
                }
            )

            if (state.value.showTip) {
                // A null tutor stands for assigning no tutor, so the question asks whether to
                // leave the teacher unassigned instead of naming a tutor.
                val tip = if (state.value.tutor == null) {
                    "确定不给 ${selectTeacher.teacherName} 指派导师吗?"
                } else {
                    "确定将 ${selectTeacher.teacherName} 指派给 ${state.value.tutor?.tutorName} 吗?"
                }
                // Cancel calls updateTutor(false); confirm reads state.value.tutor at click time
                // and sends that, null included.
                NormalDialog(
                    content = tip,
                    onDismissRequest = { viewModel.updateTutor(false) },
                    confirmRequest = {
                        viewModel.assign(selectTeacher.mkId, state.value.tutor)
                    }
                )
            }
        }
    }
}

@Composable
private fun AssignTeacherItemView(
    item: AssignItem,
    showBtn: Boolean,
    onClick: (item: AssignItem) -> Unit
) {
    Row(
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .background(appTheme.bgColor.bgCard, shape = round10Dp)
            .padding(14.dp)
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            TrainingSubTitle(text = item.teacherName)
            Column(
                verticalArrangement = Arrangement.Top
            ) {
                TrainingInfoText(item.campusNameStr)
                TrainingInfoText(item.groupNameStr)
                TrainingInfoText(item.timeStr)
            }
        }

        // With showBtn false the card shows only its text column.
        if (showBtn) {
            PreduGradientBtn(
                text = "指派",
                modifier = Modifier.padding(horizontal = 10.dp),
                fontSize = 14.sp,
            ) {
                onClick(item)
            }
        }
    }
}
