/*
 * Shows a pull-to-refresh, lazily scrolled list of violation records, fed by the view model's
 * state flow. ViolateListView collects that state, asks the view model to load data for the given
 * type and filter, and passes its refresh function to PullToRefresh. Each record becomes a card
 * with a name, a coloured code badge, three equal-width info columns and a time. Tapping a card
 * sends only its vrCode to the navigation callback.
 */
package com.evleto.cs.shared_commons.ui.violations.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.violations.ViolateItem
import com.evleto.cs.shared_commons.ui.violations.ViolateListReq
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.round24Dp

@Composable
fun ViolateListView(type: Int, filter: ViolateListReq, viewModel: ViolateListViewModel,naviToViolateDetails: (String) -> Unit) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least started, so the
    // list stops updating when the screen is hidden.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on type and filter, so initType runs again only when either value changes by equality,
    // not on every recomposition.
    LaunchedEffect(type, filter) {
        viewModel.initType(type, filter)
    }
    PullToRefresh(state.loading, viewModel::refresh, state.pageBean, modifier = Modifier.fillMaxSize().background(appTheme.bgColor.bgGrayF3).padding(14.dp)) {
        LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            val list = state.pageBean.list
            // Keying rows by vrCode keeps each row's state when the list is reordered or
            // refreshed, and LazyColumn rejects duplicate keys, so vrCode must be unique within a
            // page.
            items(list, key = { it.vrCode }) { item ->
                ViolateItemView(item = item){
                    // Only the vrCode goes to navigation, so the details screen has to load the
                    // record from that code.
                    naviToViolateDetails(it.vrCode)
                }
            }
        }
    }
}

@Composable
private fun ViolateItemView(item: ViolateItem, onClick:(item: ViolateItem)->Unit) {
    Column(
        Modifier.fillMaxWidth()
            .background(appTheme.bgColor.bgCard, round10Dp)
            .padding(14.dp).onClick { onClick(item) }
    ) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Text(
                item.cpName,
                fontSize = 16.sp,
                fontWeight = FontWeight.W600,
                color = appTheme.textColor.gray33GrayAA
            )
            // The badge's background comes before its padding, so the pill colour also covers the
            // 16 by 3 dp inset.
            Text(
                item.ntCode, fontSize = 12.sp, color = PreduColor.white, modifier = Modifier
                    .background(
                        item.btnBgColor, round24Dp
                    )
                    .padding(horizontal = 16.dp, vertical = 3.dp),
                textAlign = TextAlign.Center
            )
        }
        Spacer(Modifier.height(18.dp))
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // All three texts share this weight(1f), so each gets one third of the row width, and
            // their alignments set them at the left, middle and right.
            val modifier = Modifier.weight(1f)
            InfoText(item.studentStr, modifier, TextAlign.Start)
            InfoText(item.subjectStr, modifier, TextAlign.Center)
            InfoText(item.lessonsStr, modifier, TextAlign.End)
        }
        Spacer(Modifier.height(10.dp))
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
            Text(
                item.showTime, fontSize = 13.sp, color = PreduColor.gray99
            )
        }
    }
}

/**
 * Gives the three info columns one font size and colour, so only the text and alignment vary.
 */
@Composable
private fun InfoText(value: String, modifier: Modifier, textAlign: TextAlign) {
    Text(
        value, modifier = modifier,
        fontSize = 13.sp, color = appTheme.textColor.gray66GrayAA, textAlign = textAlign
    )
}
