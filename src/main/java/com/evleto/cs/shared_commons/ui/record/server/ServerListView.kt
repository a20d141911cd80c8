/*
 * Shows one student's learning and exam records for a class as a card with a header row and a
 * pull-to-refresh list. ServerListView collects ServerViewModel's state and calls initData
 * whenever studentId or classId changes. Pulling to refresh goes through viewModel.refresh, and
 * the list is redrawn from state.pageBean. Each row is drawn as a serve row when isServe() holds
 * and as a course row otherwise. Only a serve row's icon reacts to a tap, which calls
 * naviToDetails with that row's crId and recordType.
 */
package com.evleto.cs.shared_commons.ui.record.server

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.record.list.Pill
import com.evleto.cs.shared_commons.ui.record.list.VerticalColumn
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.Image
import com.evleto.cs.shared_commons.weight.HorizontalLine
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.round6Dp
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel
import qualenix.shared_commons.generated.resources.Res
import qualenix.shared_commons.generated.resources.record_chart
import qualenix.shared_commons.generated.resources.record_mark

// Content types of the lazy list rows
private const val TYPE_COURSE: Int = 20
/**
 * Separate content types keep serve and course rows in separate reuse pools, so LazyColumn never
 * recycles one layout into the other.
 */
private const val TYPE_SERVE: Int = 21

@Composable
fun ServerListView(
    studentId: String,
    classId: String,
    viewModel: ServerViewModel = koinViewModel(),
    naviToDetails: (crId: String, recordType: String) -> Unit,
) {
    // The state is collected only while the lifecycle is at least STARTED, so updates made in the
    // background appear when the screen returns.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The effect is keyed on both ids, so a plain recomposition never reloads, but changing either
    // id cancels the old call and loads again.
    LaunchedEffect(studentId, classId) { viewModel.initData(studentId, classId) }

    Column(
        Modifier.fillMaxWidth().background(appTheme.bgColor.bgCard, round6Dp),
        Arrangement.Top,
        Alignment.CenterHorizontally,
    ) {
        Row(
            Modifier.fillMaxWidth().height(45.dp).padding(horizontal = 15.dp),
            Arrangement.spacedBy(8.dp),
            Alignment.CenterVertically
        ) {
            Image(painterResource(Res.drawable.record_chart), Modifier.size(16.dp), null)
            Text("学习与考试", color = appTheme.textColor.blackWhite, fontSize = 16.sp, fontWeight = FontWeight.W500)
        }
        HorizontalLine()

        // The refresh flag and the page data both come from state; the lambda passes the control's
        // argument to viewModel.refresh unchanged.
        PullToRefresh(
            state.refreshing, { viewModel.refresh(it) }, state.pageBean,
            Modifier.padding(horizontal = 14.dp),
        ) {
            LazyColumn(contentPadding = PaddingValues(vertical = 14.dp)) {
                val list = state.pageBean.list
                // Rows are keyed by crId, which must be unique in the list, because LazyColumn
                // throws on duplicate keys.
                items(
                    list, key = { it.crId },
                    contentType = { if (it.isServe()) TYPE_SERVE else TYPE_COURSE },
                ) { item ->
                    if (item.isServe()) ServerItemView(item) { naviToDetails(it.crId, it.recordType) }
                    else ClassItemView(item)
                }
            }
        }
    }
}

/**
 * The getter is composable because it reads appTheme, so the modifier is rebuilt on each access
 * with the current theme colors.
 */
private val itemBgModifier: Modifier
    @Composable get() = Modifier.fillMaxWidth().background(appTheme.bgColor.greenEEGray22, round10Dp)

@Composable
private fun ServerItemView(item: ServeItem, onClick: (ServeItem) -> Unit){
    VerticalColumn(Modifier.padding(bottom = 20.dp)) {
        Row(
            itemBgModifier.height(36.dp).padding(horizontal = 8.dp),
            Arrangement.spacedBy(10.dp),
            Alignment.CenterVertically,
        ){
            Image(painterResource(Res.drawable.record_mark), Modifier.size(16.dp), null)
            Text(
                item.recordName, color = appTheme.textColor.blackGrayAA,
                fontSize = 15.sp, fontWeight = FontWeight.W600,
            )
            // The weighted spacer takes the free width and pushes the optional icon to the row's
            // right end.
            Spacer(Modifier.weight(1f))
            // Without showIcon() the row has no tap target, so that record offers no way to open
            // its details.
            if (item.showIcon()) Image(
                painterResource(item.getIconDrawable()),
                Modifier.size(18.dp).onClick{ onClick(item) },
                null,
            )
        }
    }
}

@Composable
private fun ClassItemView(item: ServeItem){
    VerticalColumn(Modifier.padding(bottom = 20.dp)) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 10.dp),
            Arrangement.spacedBy(10.dp),
            Alignment.CenterVertically
        ) {
            Pill()
            Text(
                item.recordName,
                color = appTheme.textColor.blackGrayAA,
                fontSize = 15.sp, fontWeight = FontWeight.W600,
                maxLines = 1,
            )

            // The inner row gets the width left after the pill and the name, then spreads start
            // time, subject and teacher across it.
            Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
                InfoText(item.startTime)
                InfoText(item.subjectName)
                InfoText(item.teacherName)
            }
        }
    }
}

/**
 * Each info value keeps to one line, so a long value never makes a course row taller.
 */
@Composable
private fun InfoText(text: String) = Text(
    text,
    color = appTheme.textColor.gray33GrayAA,
    fontSize = 12.sp, fontWeight = FontWeight.W500,
    maxLines = 1,
)
