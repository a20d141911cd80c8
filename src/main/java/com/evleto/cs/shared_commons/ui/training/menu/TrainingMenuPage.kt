/*
 * Shows a titled, pull-to-refresh list of training menu entries taken from the view model's state,
 * and passes a tapped entry to the caller's navigation callback. State is collected with lifecycle
 * awareness. A refresh runs on first composition, again whenever the title changes, and on each
 * pull gesture. Each row is drawn by a private item view that alternates its colors by index and
 * adds a red dot when the bean's showRed() returns true.
 */
package com.evleto.cs.shared_commons.ui.training.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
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
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_commons.weight.round8Dp
import com.evleto.cs.shared_commons.weight.screen.BaseScreen

@Composable
fun TrainingMenuPage(
    title: String,
    viewModel: TrainingMenuViewModel,
    naviBack: () -> Unit,
    naviToTrainList: (TrainMenuBean) -> Unit
) {

    val state by viewModel.state.collectAsStateWithLifecycle()

    // Keyed on title, so ordinary recompositions with the same title do not refetch; only a new
    // title restarts the effect.
    LaunchedEffect(title) {
        viewModel.refresh()
    }

    BaseScreen {
        CommonTitle(title = title) { naviBack() }
        // Load-more is disabled, so the pull gesture and the launch effect are the only refresh
        // triggers on this page.
        PullToRefresh(
            loading = state.loading,
            onLoad = { viewModel.refresh() },
            isEmpty = state.list.isEmpty(),
            enableLoadMore = false
        ) {

            // One modifier is built here and shared by every row, giving all rows the same fixed
            // 65dp height.
            val itemHeight = 65.dp
            val itemArrangement = Arrangement.spacedBy(14.dp)
            val itemModifier = Modifier
                .fillMaxWidth()
                .height(itemHeight)

            LazyColumn(
                verticalArrangement = itemArrangement,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp),
            ) {
                itemsIndexed(state.list) { index, bean ->
                    TrainingMenuItemView(index, bean, itemModifier, naviToTrainList)
                }
            }
        }
    }
}

@Composable
private fun TrainingMenuItemView(
    index: Int,
    bean: TrainMenuBean,
    modifier: Modifier,
    onClick: (TrainMenuBean) -> Unit
) {
    // Even rows are blue, odd rows are green
    val bgColor = if (index % 2 == 0) appTheme.bgColor.bgBlue else appTheme.bgColor.bgGreen
    // Text color follows the same parity as the background; for example, index 3 gives 3 % 2 == 1,
    // so a green background with green2B text.
    val textColor = if (index % 2 == 0) PreduColor.blue34 else PreduColor.green2B
    Box(
        modifier = modifier
            .background(bgColor, round8Dp)
            .onClick { onClick(bean) },
        contentAlignment = Alignment.Center
    ) {
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Center
        ) {
            Text(
                text = bean.value,
                color = textColor,
                fontSize = 20.sp
            )
            // Because the row aligns its children to the top, the 8dp dot sits level with the top
            // of the text, beside it.
            if (bean.showRed()) {
                Box(
                    modifier = Modifier
                        .background(PreduColor.red, CircleShape)
                        .size(8.dp)
                )
            }
        }
    }
}
