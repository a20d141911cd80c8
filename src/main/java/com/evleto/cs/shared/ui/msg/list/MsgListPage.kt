/*
 * Shows one tab of the message list. It collects the view model's state, asks the view model to
 * reload whenever the request changes, and draws a sort toggle above a pull-to-refresh list of
 * cards. Both the sort label and the rows come from that state, so a tap on the label only calls
 * updateSort, and the new order arrives with the next state. Each card's button hands its item to
 * naviToMsgDetails, and the page keeps no state of its own.
 */
package com.evleto.cs.shared.ui.msg.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evleto.cs.shared.ui.msg.MsgItem
import com.evleto.cs.shared.ui.msg.MsgListReq
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.GreenBtn
import com.evleto.cs.shared_commons.weight.PreduCard
import com.evleto.cs.shared_commons.weight.PullToRefresh

/**
 * One tab of the message centre: the messages of [req], newest or oldest first, each with the
 * button its type and status call for. With showMore off the content is cut to two lines.
 */
@Composable
fun MsgListPage(
    req: MsgListReq,
    showMore: Boolean,
    viewModel: MsgListViewModel,
    naviToMsgDetails: (MsgItem) -> Unit
) {
    // collectAsStateWithLifecycle pauses collection while the lifecycle is below started, so state
    // changes made off screen show up on return.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // A new filter or tab restarts the list from page 1.
    LaunchedEffect(req) {
        viewModel.refreshFilter(req)
    }
    Column(Modifier.padding(horizontal = 14.dp)) {
        // Sort "1" reads as ascending; any other value, including a null req, reads as descending.
        Text(
            text = if (state.req?.sort == "1") "时间正序" else "时间倒序",
            modifier = Modifier.padding(vertical = 6.dp).onClick { viewModel.updateSort() },
            color = appTheme.textColor.gray66GrayAA,
            fontSize = appTheme.textSize.text14
        )
        // The pull-to-refresh callback passes its argument straight to refresh, together with the
        // loading flag and the current page bean.
        PullToRefresh(state.loading, { viewModel.refresh(it) }, state.pageBean) {
            LazyColumn(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // Items carry no key, so rows are matched by position, and a list reordered after
                // updateSort recomposes index by index.
                items(state.pageBean.list) { item ->
                    PreduCard(Modifier.fillMaxWidth()) {
                        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(item.messageTypeName, Modifier.weight(1f), color = appTheme.textColor.gray33White, fontSize = appTheme.textSize.text16)
                                // Only the button opens the details, not the card; its label comes
                                // from the item's btnStr.
                                GreenBtn(item.btnStr, Modifier.size(60.dp, 26.dp)) { naviToMsgDetails(item) }
                            }
                            Text(item.content, color = appTheme.textColor.gray66GrayAA, fontSize = appTheme.textSize.text14, maxLines = if (showMore) Int.MAX_VALUE else 2)
                            Text(item.publishTime, color = appTheme.textColor.gray99GrayAA, fontSize = appTheme.textSize.text12)
                        }
                    }
                }
            }
        }
    }
}
