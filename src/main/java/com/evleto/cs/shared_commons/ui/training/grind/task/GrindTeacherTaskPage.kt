/*
 * Shows a teacher's paged list of grind tasks, reloads it on pull, and opens a task's details when
 * one is tapped. The page reads all its data from the view model's state and gives the view model
 * the page id. Each entry of pageBean.list becomes one card. A tap sends two values to the
 * navigation callback: the page id, or the item's mkId when the page id is blank, and the item's
 * detailId.
 */
package com.evleto.cs.shared_commons.ui.training.grind.task

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.training.TrainingInfoText
import com.evleto.cs.shared_commons.ui.training.TrainingSubTitle
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.screen.BaseScreen

@Composable
fun GrindTeacherTaskPage(
    title: String,
    id: String,
    viewModel: GrindTeacherTaskViewModel,
    naviBack: () -> Unit,
    naviToGrindDetails: (String, String) -> Unit
) {
    // Each new state from the view model recomposes the page; collection pauses while the
    // lifecycle is below STARTED.
    val viewState by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on id, so initId runs on first composition and again only when id changes, not on
    // every recomposition.
    LaunchedEffect(id) {
        viewModel.initId(id)
    }
    BaseScreen {
        CommonTitle(title, onClickBack = { naviBack() })
        // The loading flag drives the refresh indicator, and the refresh callback forwards its
        // argument unchanged to the view model.
        PullToRefresh(
            viewState.loading,
            { viewModel.refresh(it) },
            viewState.pageBean,
            Modifier
                .fillMaxSize()
                .background(appTheme.bgColor.bgGrayF3)
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(14.dp, 12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // detailId is the item key, so it must be unique within the list, because
                // LazyColumn rejects duplicate keys.
                items(viewState.pageBean.list, { it.detailId }) {
                    GrindTaskItemView(it) {
                        // Fall back to the item's own id when the page has none
                        naviToGrindDetails.invoke(viewState.id.ifBlank { it.mkId ?: "" }, it.detailId)
                    }
                }
            }
        }
    }
}

@Composable
private fun GrindTaskItemView(item: GrindTaskItem, onClick: (GrindTaskItem) -> Unit) {
    // The background comes before the padding, so the rounded card colour fills the whole card,
    // padding included.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(appTheme.bgColor.bgCard, round10Dp)
            .padding(14.dp)
            .onClick { onClick.invoke(item) },
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        TrainingSubTitle(item.week)
        Column {
            // The campus and teacher lines are left out when null; the date and score lines always
            // appear.
            item.tutorCampus?.let { TrainingInfoText("所在校区：$it") }
            item.tutorName?.let { TrainingInfoText("指导老师：$it") }
            TrainingInfoText("开始日期：${item.startDay}")
            TrainingInfoText("结束日期：${item.endDay}")
            TrainingInfoText("评价得分：${item.score}")
        }
    }
}
