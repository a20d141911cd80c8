/*
 * Builds the SMS screen: a title bar with a back action, a row of rounded tabs and a pager holding
 * the send, record and reply pages. The tab titles come from the view model's state, and the
 * pager's page count follows that list, so tabs and pages stay index-aligned. Selecting a tab
 * launches a scroll on a composition-scoped coroutine, and the pager's current page in turn drives
 * which tab is highlighted. Because the off-screen page count equals the title count, every page
 * stays composed while another is shown.
 */
package com.evleto.cs.shared_employee.ui.sms.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.TabLayoutRound
import com.evleto.cs.shared_commons.weight.screen.BaseScreen
import com.evleto.cs.shared_employee.ui.sms.record.SMSRecordPage
import com.evleto.cs.shared_employee.ui.sms.reply.SMSReplyPage
import com.evleto.cs.shared_employee.ui.sms.send.SMSSendPage
import kotlinx.coroutines.launch

@Composable
fun SMSPage(
    balance:Long,
    pwd:String,
    viewModel: SMSViewModel,
    naviBack: () -> Unit,
    onClickPhone:(String)->Unit
) {
    // Collection runs only while the lifecycle is at least STARTED, and the state reads below
    // recompose whenever the view model emits a new SMSState.
    val state = viewModel.state.collectAsStateWithLifecycle()
    // The page count is passed as a lambda, so it is re-read and tracks the titles list; with the
    // default titles it is 3.
    val pagerState =
        rememberPagerState(
            initialPage = 0,
            initialPageOffsetFraction = 0f,
            pageCount = { state.value.titles.size },
        )

    val coroutineScope = rememberCoroutineScope()

    BaseScreen {
        CommonTitle("短信", onClickBack = naviBack)
        Column(
            modifier = Modifier.fillMaxSize().background(appTheme.bgColor.bgGrayF3).padding(horizontal = 14.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Remembering the callback, keyed on the scope and pager state, gives
                // TabLayoutRound the same lambda across recompositions.
                TabLayoutRound(
                    titles = state.value.titles,
                    currentIndex = pagerState.currentPage,
                    selectCallback =
                        remember(coroutineScope, pagerState) {
                            { index ->
                                coroutineScope.launch { pagerState.scrollToPage(index) }
                            }
                        },
                )
            }
            // Pages are switched only through the tabs; swiping is disabled.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize(),
                beyondViewportPageCount = state.value.titles.size,
                userScrollEnabled = false
            ) { index ->
                when (index) {
                    // Page indices follow the default title order, and any page index above 2
                    // renders nothing.
                    0 -> SMSSendPage(balance,pwd) {}
                    1 -> SMSRecordPage()
                    2 -> SMSReplyPage(onClickPhone=onClickPhone)
                }
            }
        }
    }
}
