/*
 * Shows a titled, pull-to-refresh list of quality records from a view model's state, each drawn as
 * a tappable card. The page collects the view model's state, asks for a refresh when it is first
 * shown or the title changes, and hands paging to PullToRefresh, which calls back into
 * refreshData. A tapped card passes its rowId up to the navigation callback, which opens the
 * details screen.
 */
package com.evleto.cs.shared_commons.ui.quality.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.quality.QualityItem
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.HorizontalLine
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.screen.BaseScreen

@Composable
fun QualityListPage(
    title: String,
    viewModel: QualityListViewModel,
    naviBack: () -> Unit,
    naviToQualityDetails: (String) -> Unit,
) {
    // Collection follows the lifecycle, so updates pause while the screen is in the background and
    // each new state recomposes the page.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on title, so the refresh runs once on first composition and again only when the title
    // changes, not on every recomposition.
    LaunchedEffect(title) {
        viewModel.refreshData()
    }
    BaseScreen {
        CommonTitle(
            title = title,
            onClickBack = { naviBack() },
        )

        // Loading flag and pageBean come from the same state snapshot, so the indicator and the
        // list stay in step; onLoad forwards PullToRefresh's argument unchanged.
        PullToRefresh(
            loading = state.loading,
            onLoad = { viewModel.refreshData(it) },
            pageBean = state.pageBean,
            modifier = Modifier
                .fillMaxSize()
                .background(color = appTheme.bgColor.bgGrayF3)
                .padding(12.dp),
        ) {
            LazyColumn(
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Keying by rowId keeps rows stable across refreshes; LazyColumn rejects duplicate
                // keys, so rowIds must be unique within the page.
                items(
                    state.pageBean.list,
                    key = { it.rowId }
                ) { item ->
                    QualityItemView(
                        item = item,
                        onClick = { id -> naviToQualityDetails(id) }
                    )
                }
            }
        }
    }
}

@Composable
private fun QualityItemView(
    item: QualityItem,
    onClick: (String) -> Unit,
) {
    // Background comes before padding, so the rounded card color also fills the 14dp horizontal
    // inset.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = appTheme.bgColor.bgCard,
                shape = round10Dp
            )
            .padding(horizontal = 14.dp)
            .onClick(onClick = { onClick.invoke(item.rowId) }),
    ) {
        Text(
            modifier = Modifier.padding(vertical = 10.dp),
            text = item.getTitleStr(),
            color = appTheme.textColor.gray33GrayAA,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500,
        )
        Text(
            text = item.messageContent,
            color = appTheme.textColor.gray33GrayAA,
            fontSize = 14.sp,
        )
        Spacer(modifier = Modifier.height(16.dp))
        HorizontalLine()
        // The record time is shown exactly as stored, without formatting.
        Text(
            modifier = Modifier.padding(vertical = 12.dp),
            text = item.recordTime,
            color = PreduColor.gray99,
            fontSize = 14.sp,
        )
    }
}
