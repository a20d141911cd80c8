/*
 * Shows a class's papers as a pull-to-refresh list with an optional create button, and draws each
 * paper as a clickable card. PaperListView reads the view model's state as lifecycle-aware Compose
 * state, so the list, the refresh indicator and the button redraw when that state changes. A
 * refresh that carries the class runs once per class id, and later pulls go back to the view model
 * through PullToRefresh. Taps leave through the two navigation callbacks: a card passes its taskId
 * and the button passes the class.
 */
package com.evleto.cs.shared_commons.ui.paper.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.paper.PaperItem
import com.evleto.cs.shared_commons.ui.record.learn.Classes
import com.evleto.cs.shared_commons.ui.record.list.Pill
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.Icon
import com.evleto.cs.shared_commons.weight.Image
import com.evleto.cs.shared_commons.weight.PreduGradientBtn
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_commons.weight.round10Dp

import org.jetbrains.compose.resources.painterResource

import qualenix.shared_commons.generated.resources.Res
import qualenix.shared_commons.generated.resources.record_more_white

/**
 * Holds no state of its own; everything shown comes from viewModel.state and the given classes.
 */
@Composable
fun PaperListView(
    classes: Classes,
    viewModel: PaperListViewModel,
    naviToPaperDetails: (String) -> Unit,
    naviToPaperCreate: (Classes) -> Unit
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so
    // updates made in the background show up when the screen resumes.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on classId rather than on classes, so the effect runs on first composition and again
    // only when the id changes. A new Classes object with the same id does not trigger a new
    // refresh.
    LaunchedEffect(classes.classId) {
        viewModel.refresh(true, classes)
    }
    Column {
        // weight(1f) gives the list all the height the button below leaves free, which keeps the
        // button at the bottom when it is shown. onLoad forwards only the value PullToRefresh
        // passes and sends no classes argument.
        PullToRefresh(
            loading = state.refreshing,
            onLoad = { viewModel.refresh(it) },
            pageBean = state.pageBean,
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 14.dp),
        ) {
            LazyColumn(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                contentPadding = PaddingValues(vertical = 14.dp),
            ) {
                // Rows are keyed by taskId so they keep their identity across refreshes. Two items
                // with the same taskId in one list make LazyColumn throw.
                items(
                    items = state.pageBean.list,
                    key = PaperItem::taskId
                ) {
                    TestListItem(it, naviToPaperDetails)
                }
            }
        }
        // The button is composed only while state.showCreate is true, and it hands on the same
        // classes this view was given.
        if (state.showCreate)
            PreduGradientBtn(
                text = "自建公校试卷",
                modifier = Modifier.fillMaxWidth().height(40.dp),
                onClick = { naviToPaperCreate(classes) },
            )
    }
}

/**
 * One paper card: a header row with the title and publish time sits above a rounded panel with the
 * mark image, test name, finish time and an arrow. The whole card is a single click target.
 */
@Composable
private fun TestListItem(item: PaperItem, onClickItem: (String) -> Unit) {
    Column(
        modifier = Modifier.onClick { onClickItem(item.taskId) },
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Pill()
            // Weighted children are measured after the others, so the publish time gets its width
            // first and a long title gets only what is left.
            Text(
                text = item.taskName,
                modifier = Modifier.weight(1f),
                fontSize = 15.sp,
                fontWeight = FontWeight.W600,
                color = appTheme.textColor.blackGrayAA
            )
            Text(
                text = item.publishTime,
                fontSize = 12.sp,
                color = PreduColor.gray99
            )
        }
        // Background is applied before padding, so the rounded colored area also covers the
        // padding.
        Row(
            modifier = Modifier.fillMaxWidth().background(
                appTheme.bgColor.greenEEGray22,
                round10Dp
            ).padding(horizontal = 12.dp, vertical = 14.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Fixed 43dp circle with the 18dp mark image centered inside it.
            Box(
                modifier = Modifier.size(43.dp).background(
                    appTheme.bgColor.whiteGray22,
                    CircleShape
                ),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(item.markRes),
                    modifier = Modifier.size(18.dp)
                )
            }
            // weight(1f) lets the text column take the spare width, which keeps the arrow icon at
            // the right edge.
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    text = item.testName,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W600,
                    color = appTheme.textColor.gray33GrayAA
                )
                Text(
                    text = item.finishTime,
                    fontSize = 12.sp,
                    color = PreduColor.gray99
                )
            }
            Icon(
                painter = painterResource(Res.drawable.record_more_white),
                modifier = Modifier.size(6.dp),
                tint = PreduColor.gray99
            )
        }
    }
}
