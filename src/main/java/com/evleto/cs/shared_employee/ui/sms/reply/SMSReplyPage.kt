/*
 * Shows a pull-to-refresh list of SMS reply records held by SMSReplyViewModel. The page collects
 * the view model's state and calls loadData(true) once when it first enters composition.
 * PullToRefresh passes its own load flag back to loadData. Each record is drawn as a card by
 * SMSReplyItemView, which keeps a private expanded flag for the sent text and hands the phone
 * number to the caller's onClickPhone when that row is tapped.
 */
package com.evleto.cs.shared_employee.ui.sms.reply

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_employee.ui.sms.SMSInfoRow
import com.evleto.cs.shared_employee.ui.sms.TextNormal

@Composable
fun SMSReplyPage(
    viewModel: SMSReplyViewModel = koinViewModel(),
    onClickPhone: (String) -> Unit
) {
    // Collection runs only while the lifecycle is at least STARTED, so state stops updating in the
    // background and resumes on return.
    val state = viewModel.state.collectAsStateWithLifecycle()
    // The constant Unit key runs this once per entry into composition, not on every recomposition;
    // leaving and re-entering composition triggers the load again.
    LaunchedEffect(key1 = Unit) {
        viewModel.loadData(true)
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Whatever boolean PullToRefresh gives onLoad goes to loadData unchanged, the same call
        // the initial effect makes with true.
        PullToRefresh(
            modifier = Modifier.fillMaxSize(),
            loading = state.value.loading,
            pageBean = state.value.pageBean,
            onLoad = { viewModel.loadData(it) }
        ) {
            LazyColumn(
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Keying by urlId keeps each card's remembered expand flag tied to its record as
                // the list changes; duplicate urlId values make LazyColumn throw.
                items(state.value.pageBean.list, key = { it.urlId }) { item ->
                    SMSReplyItemView(item = item, onClickPhone = onClickPhone)
                }
            }
        }
    }
}

@Composable
private fun SMSReplyItemView(item: SMSReplyItem, onClickPhone: (String) -> Unit) {
    // Expanded flag for the sent text; plain remember means it resets to collapsed once the lazy
    // list disposes this item.
    val state = remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = appTheme.bgColor.bgCard,
                shape = round10Dp,
            )
            .padding(
                horizontal = 14.dp,
                vertical = 18.dp,
            ),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        SMSInfoRow("账号信息：", "${item.userName}（${item.campusName}）")
        // Only this row is tappable, and it passes the bare phoneNum without the telco suffix.
        Box(
            modifier = Modifier.onClick {
                onClickPhone(item.phoneNum)
            },
            contentAlignment = Alignment.TopStart,
        ) {
            // The number is drawn green and the telco follows in unstyled parentheses, e.g.
            // "12345(X)".
            SMSInfoRow("手机号码：", buildAnnotatedString {
                withStyle(SpanStyle(color = PreduColor.green2B)) {
                    append(item.phoneNum)
                }
                append("(${item.telco})")
            })
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // A 90dp minimum width keeps this label column lined up across cards.
            TextNormal(
                value = "发送信息：",
                modifier = Modifier.defaultMinSize(minWidth = 90.dp),
            )
            // Collapsed shows one line, expanded removes the limit, and animateContentSize
            // animates the height change between them.
            TextNormal(
                value = item.sendContent,
                modifier = Modifier
                    .weight(1f)
                    .animateContentSize(), maxLines = if (state.value) Int.MAX_VALUE else 1,
                color = appTheme.textColor.gray66GrayAA
            )
            // The expand/collapse toggle is hidden for blank content, since there is nothing to
            // expand.
            if (item.sendContent.isNotBlank()) {
                TextNormal(
                    value = if (state.value) "收起" else "展开",
                    modifier = Modifier.onClick {
                        state.value = !state.value
                    },
                    color = PreduColor.green2B
                )
            }
        }
        SMSInfoRow("发送时间：", item.sendTime)
        SMSInfoRow("回复信息：", item.content)
        SMSInfoRow("接收时间：", item.receiveTime)
    }
}
