/*
 * Shows one customer screen that creates a customer when the id is blank and shows an existing one
 * otherwise. For a new customer it shows only the info form. For an existing one it shows tabs
 * over a two-page pager, with the info view on page 0 and the follow-log view on page 1. The
 * details view model supplies the tab titles and the customer name. The info view reports name
 * edits through that model, so the follow-log page shows the new name.
 */
package com.evleto.cs.shared_employee.ui.customer.details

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
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.weight.TabLayout
import com.evleto.cs.shared_commons.weight.SubTitle
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.screen.BaseScreen
import com.evleto.cs.shared_commons.weight.watermark.WatermarkView
import com.evleto.cs.shared_employee.ui.customer.details.follow.CustomerFollowLogView
import com.evleto.cs.shared_employee.ui.customer.details.follow.CustomerFollowLogViewModel
import com.evleto.cs.shared_employee.ui.customer.details.info.CustomerInfoView
import com.evleto.cs.shared_employee.ui.customer.details.info.CustomerInfoViewModel
import kotlinx.coroutines.launch

@Composable
fun CustomerDetailsPage(
    id: String,
    statusCode: String,
    viewModel: CustomerDetailsViewModel,
    infoViewModel: CustomerInfoViewModel,
    logViewModel: CustomerFollowLogViewModel,
    naviBack: () -> Unit
) {
    // Reading state.value inside composition makes the tabs and the follow-log page recompose
    // whenever typeTitle or customerName changes.
    val state = viewModel.state.collectAsStateWithLifecycle()
    // scrollToPage is a suspend call, so tab clicks need a coroutine scope. This scope is tied to
    // the composition and is cancelled when the screen leaves it.
    val scope = rememberCoroutineScope()
    BaseScreen {
        // Any empty or whitespace-only id counts as a new customer. The same test on the body
        // below keeps the title and the content in step.
        val title = if (id.isBlank()) {
            "新增客户"
        } else {
            "客户详情"
        }
        CommonTitle(title = title, onClickBack = naviBack)
        // Everything below the title is drawn under a watermark built from viewModel.warReportStr.
        WatermarkView(viewModel.warReportStr) {
            when (id.isBlank()) {
                true -> {
                    // The new-customer branch has no tabs and passes no name-update callback. So
                    // viewModel's customerName is not updated from this form.
                    Column(
                        modifier = Modifier
                            .background(appTheme.bgColor.bgGrayF3)
                            .padding(horizontal = 24.dp, vertical = 14.dp),
                        verticalArrangement = Arrangement.spacedBy(18.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        SubTitle(text = "基本信息")
                        // naviBack is passed by name because the name-update parameter is skipped
                        // here.
                        CustomerInfoView(id, statusCode, infoViewModel, naviBack = naviBack)
                    }
                }
                false -> {
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The page count is fixed at 2 and does not depend on how many tab titles
                        // the state holds.
                        val pagerState = rememberPagerState(pageCount = {
                            2
                        })

                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Row(modifier = Modifier.weight(0.5f), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                                // The clicked tab index jumps straight to the matching page
                                // without animation. currentPage drives which tab is highlighted.
                                TabLayout(state.value.typeTitle, pagerState.currentPage, true) {
                                    scope.launch {
                                        pagerState.scrollToPage(it)
                                    }
                                }
                            }
                        }

                        // Pages are switched only through the tabs; all pages stay composed.
                        HorizontalPager(
                            state = pagerState,
                            modifier = Modifier
                                .fillMaxSize()
                                .background(appTheme.bgColor.bgGrayF3)
                                .padding(horizontal = 24.dp, vertical = 14.dp),
                            beyondViewportPageCount = state.value.typeTitle.size,
                            verticalAlignment = Alignment.Top,
                            userScrollEnabled = false
                        ) {
                                // Page 0 maps to the info view, and any other index maps to the
                                // follow log.
                                when(it) {
                                    0 -> {
                                        // Passing updateCustomerName lets name edits flow into the
                                        // details state. From there they reach the follow-log page
                                        // on its next recomposition.
                                        CustomerInfoView(id, statusCode, infoViewModel, viewModel::updateCustomerName, naviBack)
                                    }
                                    else -> {
                                        // The follow-log page receives the name held in the
                                        // details state, not a value read from the info view
                                        // model.
                                        CustomerFollowLogView(id, state.value.customerName, logViewModel)
                                    }
                                }

                        }
                    }
                }
            }
        }
    }
}
