/*
 * Builds a data-list screen from DatabaseViewModel's state flow. The title bar holds a grade
 * button, a tip icon and a filter icon, and below it sits a pull-to-refresh list of item cards.
 * Every UI event goes back to the view model or to one of the navigation callbacks. The page shows
 * the tip dialog and the grade picker only while their state flags are set, and it never changes
 * those flags itself. The title button and the picker's dismiss both call updateShowGradePop, and
 * the tip icon and the tip dialog both call updateShowTip.
 */
package com.evleto.cs.shared_commons.ui.database.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.database.DataItem
import com.evleto.cs.shared_commons.ui.database.DataSelectGradePop
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.Image
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_commons.weight.TitleImage
import com.evleto.cs.shared_commons.weight.TitleOutlinedBtn
import com.evleto.cs.shared_commons.weight.dialog.DialogCommon
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.screen.BaseScreen
import org.jetbrains.compose.resources.painterResource
import qualenix.shared_commons.generated.resources.Res
import qualenix.shared_commons.generated.resources.data_item
import qualenix.shared_commons.generated.resources.personal_more
import qualenix.shared_commons.generated.resources.students_filter
import qualenix.shared_commons.generated.resources.students_tips

@Composable
fun DatabasePage(
    title: String,
    showBack: Boolean = false,
    viewModel: DatabaseViewModel,
    naviBack: () -> Unit,
    naviToDataSearch: () -> Unit,
    naviToDataDetails: (tpCode: String) -> Unit
) {
    // The flow is collected only while the lifecycle is at least STARTED. Reading state.value
    // inside the child lambdas makes each of those scopes recompose when the state changes.
    val state = viewModel.state.collectAsStateWithLifecycle()
    BaseScreen(false, !showBack) {
        CommonTitle(
            title, start = {
                TitleOutlinedBtn(
                    state.value.phaseGrade.getStr(), state.value.showGradePop
                ) {
                    viewModel.updateShowGradePop()
                }
            }, action = {
                if (state.value.config.resourceHintMessage.isNotEmpty()) {
                    TitleImage(Res.drawable.students_tips) {
                        viewModel.updateShowTip()
                    }
                }
                TitleImage(Res.drawable.students_filter) {
                    naviToDataSearch.invoke()
                }
            }, showBack = showBack,
        ) {
            naviBack.invoke()
        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(appTheme.bgColor.bgGrayF3),
            contentAlignment = Alignment.TopStart
        ) {
            // The loader lambda passes whatever argument PullToRefresh supplies straight to
            // loadList. The refreshing flag and pageBean are also handed in, so PullToRefresh can
            // show progress and paging from view-model state.
            PullToRefresh(
                state.value.refreshing,
                { viewModel.loadList(it) },
                state.value.pageBean
            ) {
                LazyColumn(
                    contentPadding = PaddingValues(
                        horizontal = 14.dp, vertical = 12.dp
                    ), verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Compose requires lazy-list keys to be unique, so two items with the same
                    // tpCode would throw at composition. The keys keep each row's state attached
                    // to its item when the list is reloaded or reordered.
                    items(
                        state.value.pageBean.list,
                        key = { it.tpCode }) { item ->
                        DataItemView(
                            item
                        ) {
                            naviToDataDetails.invoke(it)
                        }
                    }
                }
            }
            // The dialog stays in composition only while showTip is true. Closing it relies on
            // updateShowTip changing that flag.
            if (state.value.showTip) {
                DataTipPop(
                    state.value.config.resourceHintMessage
                ) {
                    viewModel.updateShowTip()
                }
            }

            // The picker receives the full phaseGradeList together with the current phaseGrade. It
            // reports a new choice through updatePhaseGrade and a dismissal through
            // updateShowGradePop.
            if (state.value.showGradePop) {
                DataSelectGradePop(
                    state.value.phaseGradeList,
                    state.value.phaseGrade,
                    { viewModel.updateShowGradePop() }
                ) {
                    viewModel.updatePhaseGrade(it)
                }
            }
        }
    }
}

/**
 * Renders one item as a rounded card whose whole row is clickable. The callback receives only
 * item.tpCode, not the item, so the details route gets just the code.
 */
@Composable
fun DataItemView(
    item: DataItem, onClick: (id: String) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(appTheme.bgColor.bgCard, round10Dp)
            .padding(horizontal = 14.dp, vertical = 18.dp)
            .onClick { onClick(item.tpCode) },
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Image(
            painter = painterResource(Res.drawable.data_item), modifier = Modifier.size(22.dp)
        )
        // The text column is not weighted, so its width comes from its content, mainly the time
        // row and the file name.
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Row(
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    item.updateTime,
                    color = appTheme.textColor.gray33GrayAAAlpha30,
                    fontSize = 13.sp
                )
                // The weighted spacer takes the remaining width, which pushes the details label
                // and arrow to the right of the update time.
                Spacer(modifier = Modifier.weight(1f))
                // This label is a fixed literal rather than a string resource, so it does not
                // change with locale.
                Text("详情", color = PreduColor.gray99, fontSize = 12.sp)
                Spacer(modifier = Modifier.width(5.dp))
                Icon(
                    painter = painterResource(Res.drawable.personal_more),
                    contentDescription = "",
                    modifier = Modifier.size(6.dp),
                    tint = PreduColor.gray99
                )
            }
            Text(
                text = item.fileName,
                color = appTheme.textColor.gray33GrayAA,
                fontSize = 14.sp
            )
        }
    }
}

/**
 * Both confirmRequest and onDismissRequest route to the same callback, so confirming or dismissing
 * has one effect. With the cancel button hidden, closing is the only choice left.
 */
@Composable
private fun DataTipPop(
    list: List<String>, confirmRequest: () -> Unit
) {
    DialogCommon(
        confirmRequest = confirmRequest,
        showCancel = false,
        properties = DialogProperties(),
        onDismissRequest = confirmRequest
    ) {
        Column(
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            // The messages are joined with newlines, so each list entry appears on its own line in
            // one Text.
            Text(
                text = list.joinToString("\n"), color = appTheme.textColor.gray33GrayAA, fontSize = 14.sp
            )
        }
    }
}
