/*
 * Shows a pull-to-refresh, paged list of teacher records from the view model's state, one card per
 * record. Composing the page starts a refresh. The pull gesture calls refresh again with its own
 * flag. Tapping a card passes the record's mkId to the details navigation. Each card shows fixed
 * info lines, an optional tutor row and up to four status cells. When the state's branch-director
 * flag is set, the header gets an extra action that opens the assignment list.
 */
package com.evleto.cs.shared_commons.ui.training.grind.teacher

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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.training.TrainingSubTitle
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.screen.BaseScreen

@Composable
fun GrindTeacherListPage(
    viewModel: GrindTeacherListViewModel,
    naviBack: () -> Unit,
    naviToGrindAssignList: () -> Unit,
    naviToTrainDetails: (String, String, String) -> Unit,
) {
    // Collection pauses while the lifecycle is below STARTED, and every new state value recomposes
    // the page.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Keyed on Unit, so recomposition does not rerun it; it runs again only if the page leaves and
    // re-enters composition.
    LaunchedEffect(Unit) {
        viewModel.refresh(true)
    }

    BaseScreen {
        CommonTitle(
            title = "教师列表",
            action = {
                if (state.isBranchDirector) {
                    Text(
                        text = "待指派",
                        modifier = Modifier.onClick { naviToGrindAssignList() },
                        color = PreduColor.green2B,
                        fontSize = 16.sp,
                    )
                }
            },
            onClickBack = naviBack,
        )

        // The list comes from the state's pageBean; the loading flag and the page data drive the
        // refresh indicator and further loads.
        PullToRefresh(
            loading = state.loading,
            pageBean = state.pageBean,
            onLoad = { viewModel.refresh(it) },
            modifier = Modifier
                .fillMaxSize()
                .background(appTheme.bgColor.bgGrayF3),
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(horizontal = 14.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Using mkId as the key keeps item identity across refreshes, and LazyColumn
                // throws on duplicate keys, so mkId must be unique within the loaded list.
                items(
                    items = state.pageBean.list,
                    key = { it.mkId },
                ) { item ->
                    GrindTeacherItemView(
                        item = item,
                        onClick = {
                            naviToTrainDetails(
                                "02",
                                "磨课档案",
                                item.mkId,
                            )
                        },
                    )
                }
            }
        }
    }
}

@Composable
internal fun GrindTeacherItemView(
    item: TrainGrindTeacherItem,
    onClick: (TrainGrindTeacherItem) -> Unit,
) {
    // The rounded background comes before the padding, so it also fills the 14dp padded area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(appTheme.bgColor.bgCard, round10Dp)
            .padding(14.dp)
            .onClick { onClick(item) },
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        TrainingSubTitle(item.teacherName)
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TaskInfoText("校区：${item.campusName}")
            TaskInfoText("教学组：${item.groupName}")
            TaskInfoText("入职日期：${item.inDate}")
            TaskInfoText("指派时间：${item.bindTime}")
            // The tutor row appears only when showTutorName() is true, and its two texts sit at
            // opposite edges.
            if (item.showTutorName()) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    TaskInfoText(item.getTutorNameStr())
                    TaskInfoText(item.bindType)
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // One shared weight for all four status cells; a skipped cell leaves no
                // gap, so later cells shift left.
                val modifier = Modifier
                    .weight(1f)
                // For example, if only status1 is blank, the remaining three cells each get one
                // third of the row.
                StatusItemRow("未开放", item.status0, modifier)
                StatusItemRow("待上传", item.status1, modifier)
                StatusItemRow("已上传", item.status2, modifier)
                StatusItemRow("归档", item.status3, modifier)
            }
        }
    }
}

@Composable
private fun StatusItemRow(key: String, value: String, modifier: Modifier) {
    // Empty or whitespace-only values render nothing, so the cell takes no share of the row's
    // weight.
    if (!value.isBlank()) {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            TaskInfoText("${key}：${value}")
        }
    }
}

@Composable
private fun TaskInfoText(text: String) {
    // The line height equals the font size, and the enclosing Column adds no spacing, so stacked
    // info lines sit tightly together.
    Text(
        text = text,
        color = appTheme.textColor.gray66GrayAA,
        fontSize = 12.sp,
        lineHeight = 12.sp,
    )
}
