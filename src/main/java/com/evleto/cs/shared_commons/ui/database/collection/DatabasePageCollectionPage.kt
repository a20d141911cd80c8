/*
 * Shows a refreshable list of collected data records and opens a record's details when its row is
 * tapped. The page reads the view model's state flow, asks for a load once when it enters
 * composition, and hands further refreshes to PullToRefresh. The loading flag and pageBean both
 * come from that one state. Each row reports its tpCode upward as the bId for navigation.
 */
package com.evleto.cs.shared_commons.ui.database.collection

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.ui.database.DataCollectItem
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.Image
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.screen.BaseScreen
import org.jetbrains.compose.resources.painterResource
import qualenix.shared_commons.generated.resources.Res
import qualenix.shared_commons.generated.resources.data_item
import qualenix.shared_commons.generated.resources.personal_more

@Composable
fun DatabasePageCollectionPage(
    title: String,
    viewModel: DatabasePageCollectionViewModel,
    naviBack: () -> Unit,
    naviToDataDetails: (bId: String) -> Unit,
) {
    // Collection pauses while the lifecycle is below started, and every state.value read below
    // recomposes when the view model emits.
    val state = viewModel.state.collectAsStateWithLifecycle()
    // The constant Unit key runs this load once per entry into composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.refreshData()
    }
    BaseScreen {
        CommonTitle(title = title) {
            naviBack()
        }
        PullToRefresh(
            state.value.loading,
            {
                // The value PullToRefresh supplies is passed on unchanged, so refreshData decides
                // what that argument means.
                viewModel.refreshData(it)
            },
            state.value.pageBean,
            Modifier
                .fillMaxSize()
                .background(appTheme.bgColor.bgGrayF3)
                .padding(horizontal = 14.dp, vertical = 12.dp),
        ) {
            LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // LazyColumn requires unique keys, so two records with the same tpCode throw at
                // runtime; the key also keeps each row's state tied to its record when the list
                // changes.
                items(state.value.pageBean.list, key = { it.tpCode }) {
                    DataCollectionItem(it) {
                        // Here it is the tpCode that DataCollectionItem passes to its click
                        // callback.
                        naviToDataDetails(it)
                    }
                }
            }
        }
    }
}

/**
 * Draws one record as a rounded card with an icon, the collect time above the file name, and a
 * trailing arrow.
 */
@Composable
private fun DataCollectionItem(
    item: DataCollectItem,
    onClick: (bId: String) -> Unit,
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(appTheme.bgColor.bgCard, round10Dp)
                .padding(horizontal = 14.dp, vertical = 18.dp)
                .onClick {
                    onClick(item.tpCode)
                },
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Image(painterResource(Res.drawable.data_item), modifier = Modifier.size(22.dp))
        // The weight makes the text column take all width left after the icon and arrow, which
        // pushes the arrow to the row's end.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(
                text = item.collectTime,
                color = appTheme.textColor.gray33GrayAAAlpha30,
                fontSize = 13.sp,
            )
            Text(text = item.fileName, color = appTheme.textColor.gray33GrayAA, fontSize = 14.sp)
        }
        // CenterVertically overrides the row's Top alignment for the arrow alone, so the icon and
        // texts stay top-aligned.
        Icon(
            painter = painterResource(Res.drawable.personal_more),
            contentDescription = "",
            modifier =
                Modifier
                    .align(Alignment.CenterVertically)
                    .size(6.dp),
            tint = PreduColor.gray99,
        )
    }
}
