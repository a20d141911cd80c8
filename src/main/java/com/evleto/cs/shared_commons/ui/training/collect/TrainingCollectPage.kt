/*
 * Shows the user's collected trainings as a pull-to-refresh card list and opens a training's
 * details when its card is tapped. The page reads all its data from TrainingCollectViewModel's
 * state flow and starts a refresh itself when first shown. Tapping a card only hands the item's
 * fields to the navigation callback.
 */
package com.evleto.cs.shared_commons.ui.training.collect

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
fun TrainingCollectPage(
    title: String,
    viewModel: TrainingCollectViewModel,
    naviBack: () -> Unit,
    naviToTrainDetails: (trainType:String,trainName:String,mpId: String) -> Unit
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so a
    // change to the state flow recomposes the page only while it is visible.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on title, this runs once on first composition and again only when title changes, not
    // on every recomposition.
    LaunchedEffect(title) {
        viewModel.refresh(true)
    }
    BaseScreen {
        CommonTitle(
            title = title,
            onClickBack = naviBack
        )
        // onLoad is passed as a method reference, so PullToRefresh chooses the argument given to
        // refresh; the list's loading indicator and paging both come from the same state.
        PullToRefresh(
            loading = state.loading,
            onLoad = viewModel::refresh,
            pageBean = state.pageBean,
            modifier = Modifier.fillMaxSize().background(appTheme.bgColor.bgGrayF3)
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(horizontal = 14.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Keying by mpId keeps each card's identity across refreshes; Compose throws if
                // two items share an mpId.
                items(
                    items = state.pageBean.list,
                    key = { it.mpId },
                ) { item ->
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(color = appTheme.bgColor.bgCard, shape = round10Dp)
                            .padding(14.dp)
                            .onClick {
                                // A null collectName is sent to navigation as an empty string;
                                // trainType and mpId are passed as they are.
                                naviToTrainDetails(
                                    item.trainType,
                                    item.collectName ?: "",
                                    item.mpId
                                )
                            },
                        verticalArrangement = Arrangement.spacedBy(14.dp),
                    ) {
                        TrainingSubTitle("${item.collectName}-${item.trainType}")
                        // collectTime is shown as it arrives, with no formatting.
                        TrainingInfoText("收藏时间：${item.collectTime}")
                    }
                }
            }
        }
    }
}
