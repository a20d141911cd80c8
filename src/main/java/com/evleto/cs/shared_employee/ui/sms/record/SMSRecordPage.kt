/*
 * Shows a pull-to-refresh list of SMS record cards built from the state of SMSRecordViewModel. The
 * page collects the view model's state, starts one load when it enters composition and hands
 * loadData to PullToRefresh for later loads. The loading flag and page data also come from that
 * state. Each record is drawn by SMSRecordItemView, which keeps its own expand flag for the
 * message text.
 */
package com.evleto.cs.shared_employee.ui.sms.record

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_employee.ui.sms.SMSInfoRow
import com.evleto.cs.shared_employee.ui.sms.TextNormal
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun SMSRecordPage(
    viewModel: SMSRecordViewModel = koinViewModel()
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so state
    // changes reach the UI only while the page is visible.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The Unit key makes this run once when the page enters composition, not on every
    // recomposition; the first call passes true.
    LaunchedEffect(Unit) {
        viewModel.loadData(true)
    }
    Column(modifier = Modifier.fillMaxSize()) {
        PullToRefresh(
            loading = state.loading,
            onLoad = viewModel::loadData,
            pageBean = state.pageBean,
            modifier = Modifier.fillMaxSize()
        ) {
            LazyColumn(
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Keying rows by msgId keeps each card's remembered expand flag with its record
                // when the list changes; LazyColumn throws if two records share a msgId.
                items(
                    state.pageBean.list,
                    key = { it.msgId }
                ) {
                    SMSRecordItemView(it)
                }
            }
        }
    }
}

@Composable
private fun SMSRecordItemView(
    item: SMSRecordItem
) {
    // This uses plain remember, so the flag resets to collapsed when a card scrolls out of the
    // LazyColumn and is disposed.
    var isExpand by remember { mutableStateOf(false) }
    Column(
        verticalArrangement = Arrangement.spacedBy(5.dp),
        modifier = Modifier
            .fillMaxWidth()
            .background(appTheme.bgColor.bgCard, round10Dp)
            .padding(horizontal = 14.dp, vertical = 18.dp)
    ) {
        SMSInfoRow("账号信息：", "${item.userName}（${item.campusName}）")
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            modifier = Modifier.fillMaxWidth(),
        ) {
            TextNormal("发送信息：", Modifier.defaultMinSize(minWidth = 90.dp))
            TextNormal(
                item.content,
                Modifier
                    .weight(1f)
                    .animateContentSize(),
                maxLines = if (isExpand) Int.MAX_VALUE else 1,
                color = appTheme.textColor.gray66GrayAA
            )
            // The toggle only appears for non-blank content, so an empty message shows no expand
            // control.
            if (item.content.isNotBlank()) {
                TextNormal(
                    if (isExpand) "收起" else "展开",
                    Modifier.onClick { isExpand = !isExpand },
                    color = PreduColor.green2B
                )
            }
        }
        // These rows pass the record's fields through unchanged to SMSInfoRow.
        SMSInfoRow("号码X条数：", item.phoneCount)
        SMSInfoRow("拦截失败：", item.interceptError)
        SMSInfoRow("通道失败：", item.channelError)
        SMSInfoRow("状态：", item.sendStatus)
        SMSInfoRow("发送时间：", item.sendTime)
    }
}
