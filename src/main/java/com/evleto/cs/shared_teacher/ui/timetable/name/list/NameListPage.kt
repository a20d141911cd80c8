/*
 * Shows a pull-to-refresh list of course items taken from the state of NameListViewModel, drawing
 * each item as a card. The page collects the view model state while the lifecycle is active. It
 * asks for a refresh when it first enters composition and again on each pull gesture. Tapping a
 * card encodes that item to JSON and passes the string to the navigation callback.
 */
package com.evleto.cs.shared_teacher.ui.timetable.name.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity

import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.json.preduJson
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.HorizontalLine
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.round24Dp
import com.evleto.cs.shared_teacher.ui.timetable.ScheduleInfoText
import com.evleto.cs.shared_teacher.ui.timetable.ScheduleStudentNum
import com.evleto.cs.shared_teacher.ui.timetable.name.NamedItem

@Composable
fun NameListPage(viewModel: NameListViewModel, naviToNameDetails: (String) -> Unit) {
    // Each new state emission recomposes the page. Collection pauses while the lifecycle is below
    // STARTED.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Because the key is Unit, this runs once each time the page enters composition, not on
    // recomposition.
    LaunchedEffect(Unit) { viewModel.refreshList() }
    Box(Modifier.fillMaxSize().padding(horizontal = 14.dp, vertical = 8.dp)) {
        // The refreshing flag and the refresh lambda both come from the view model, so the spinner
        // follows the state the view model publishes.
        PullToRefresh(state.isRefreshing, { viewModel.refreshList() }, Modifier, state.list.isEmpty(), false) {
            LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // Keying by courseId keeps each card's identity stable across refreshes.
                // LazyColumn throws if two items share a courseId.
                items(state.list, { it.courseId }) { item ->
                    // The item is handed to the details page as JSON; an empty string if encoding fails
                    val onClick = remember(naviToNameDetails) {
                        { namedItem: NamedItem ->
                            val str = try {
                                preduJson.encodeToString(NamedItem.serializer(), namedItem)
                            } catch (e: Exception) {
                                // Logging happens only when Platform.showLog is set and the
                                // logger's minimum severity lets Error through.
                                if (Platform.showLog) {
                                    val logger: BaseLogger = Log.log
                                    if (logger.config.minSeverity <= Severity.Error) {
                                        logger.processLog(Severity.Error, "MyTag", e, "对象转Json失败")
                                    }
                                }
                                ""
                            }
                            // Navigation runs even after a failed encode, so the receiver must
                            // handle an empty string.
                            naviToNameDetails(str)
                        }
                    }
                    NameItem(item, onClick)
                }
            }
        }
    }
}

@Composable
private fun NameItem(item: NamedItem, onClick: (NamedItem) -> Unit) {
    Column(
        Modifier.fillMaxWidth()
            .background(appTheme.bgColor.bgCard, round10Dp)
            .padding(horizontal = 14.dp, vertical = 16.dp)
            .onClick { onClick(item) }
    ) {
        Row(
            Modifier.fillMaxWidth().height(25.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only finished equal to "1" gives the green badge. Every other value gives the yellow
            // one.
            Box(Modifier.background(if (item.finished == "1") PreduColor.green2B else PreduColor.yellowFF, round24Dp).padding(horizontal = 12.dp)) {
                Text(item.finishStr, color = PreduColor.white, fontSize = 12.sp)
            }
            // Attendance count comes first and total student count second.
            ScheduleStudentNum(item.attendanceCount, item.studentCount)
        }
        Spacer(Modifier.height(5.dp))
        Text(item.className, color = appTheme.textColor.gray33GrayAA, fontSize = 16.sp, fontWeight = FontWeight.W500)
        Spacer(Modifier.height(10.dp))
        HorizontalLine()
        Spacer(Modifier.height(10.dp))
        // Each line has a label, for campus, teacher, student name, classroom and class time,
        // followed by the item's field.
        ScheduleInfoText("上课校区：${item.campusName}")
        ScheduleInfoText("任课教师：${item.teacherName}")
        ScheduleInfoText("学员姓名：${item.studentName}")
        ScheduleInfoText("上课教室：${item.classRoom}")
        ScheduleInfoText("上课时间：${item.courseTime}")
    }
}
