/*
 * Shows a scrollable detail screen for one teacher course, driven by the state flow of
 * TeacherTimetableDetailsViewModel. The page starts loading for the given item and then stacks two
 * cards. StatusInfo shows the course fields from state.courseItem along with the caller-supplied
 * todayStr. AttendInfo shows the attendance counts and one row per student from
 * state.courseDetail.students. The helpers read only the state they are given, so they show empty
 * text, zero counts and the cancelled status until the view model fills those fields.
 */
package com.evleto.cs.shared_teacher.ui.timetable.timetable.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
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
import org.jetbrains.compose.resources.painterResource

import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.HorizontalLine
import com.evleto.cs.shared_commons.weight.Image
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.screen.BaseScreen
import com.evleto.cs.shared_teacher.ui.timetable.StudentNameText
import com.evleto.cs.shared_teacher.ui.timetable.name.StudentItem
import com.evleto.cs.shared_teacher.ui.timetable.timetable.month.TeacherCourseItem

import qualenix.shared_teacher.generated.resources.Res
import qualenix.shared_teacher.generated.resources.timetable_detail_true

@Composable
fun TeacherTimetableDetailsPage(
    item: TeacherCourseItem,
    todayStr: String,
    viewModel: TeacherTimetableDetailsViewModel,
    naviBack: () -> Unit,
) {
    // Collection pauses while the lifecycle is below STARTED, and each new state value recomposes
    // the whole page.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val scrollState = rememberScrollState()

    // Keyed on item, so loadData runs again only when an unequal item arrives, not on every
    // recomposition. The screen itself renders from state, not from the item parameter.
    LaunchedEffect(item) {
        viewModel.loadData(item)
    }

    BaseScreen(bgColor = appTheme.bgColor.bgGrayF3) {
        CommonTitle(title = "排课信息", onClickBack = naviBack)
        Column(
            modifier = Modifier
                .padding(horizontal = 15.dp)
                .verticalScroll(state = scrollState),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // todayStr is passed separately because the state holds only the time of day, and the
            // time row puts the day string in front of it.
            StatusInfo(state,todayStr)
            AttendInfo(state)
        }
    }
}

@Composable
private fun AttendInfo(state: TeacherTimetableDetailsState) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = appTheme.bgColor.bgCard, shape = round10Dp)
            .padding(15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "出勤情况",
                color = appTheme.textColor.blackWhite,
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
                textAlign = TextAlign.Start,
                lineHeight = 23.sp,
            )
        }
        Spacer(modifier = Modifier.height(20.dp))
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Each count is null when courseDetail or its students list is null, and AttendItem
            // shows null as 0. For example, three students with isAttend values 1, 0 and 1 give 3
            // expected and 2 present.
            AttendItem("应到人数", state.courseDetail?.students?.size)
            // Only an exact value of 1 counts; 0 or any other number is left out, the same rule
            // the per-student check icons use.
            AttendItem("实到人数", state.courseDetail?.students?.filter {
                it.isAttend == 1
            }?.size)
            AttendItem("计费人数", state.courseDetail?.students?.filter {
                it.isCost == 1
            }?.size)
        }
        Spacer(modifier = Modifier.height(20.dp))
        HorizontalLine()
        StudentTitle()
        HorizontalLine()
        // Each student emits a row followed by a divider. No keys are given, so the rows are
        // tracked by their position in the list.
        state.courseDetail?.students?.forEach {
            // This calls the private composable below, which has the same name as the row data
            // type it renders.
            StudentItem(item = it)
            HorizontalLine()
        }
    }
}

/**
 * The three equal-weight cells match the header widths in StudentTitle. When a flag is not 1, its
 * cell is left as an empty Box so the columns stay aligned.
 */
@Composable
private fun StudentItem(item: StudentItem) {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 18.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        StudentNameText(name = item.studentName, Modifier.weight(1f))
        Box(Modifier.weight(1f), contentAlignment = Alignment.Center) {
            if (item.isAttend == 1) {
                Image(
                    painter = painterResource(Res.drawable.timetable_detail_true),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp, 12.dp)
                )
            }
        }
        Box(Modifier.weight(1f), contentAlignment = Alignment.Center) {
            if (item.isCost == 1) {
                Image(
                    painter = painterResource(Res.drawable.timetable_detail_true),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp, 12.dp)
                )
            }
        }
    }
}


/**
 * A fixed 80dp circle with the count stacked above its label. A null count is shown as "0".
 */
@Composable
private fun AttendItem(title: String, num: Int?) {
    Column(
        modifier = Modifier
            .size(80.dp)
            .background(color = appTheme.bgColor.greenEFGray4DEF, shape = CircleShape),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "${num ?: 0}",
            color = PreduColor.green2B,
            fontSize = 18.sp,
            fontWeight = FontWeight.W500,
            lineHeight = 25.sp,
        )
        Text(
            title,
            color = appTheme.textColor.gray66GrayAA,
            fontSize = 12.sp
        )
    }
}

/**
 * The card lists the class name, then label and value rows, each separated by a divider. Missing
 * course fields show as empty text.
 */
@Composable
private fun StatusInfo(state: TeacherTimetableDetailsState, todayStr: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = appTheme.bgColor.bgCard, shape = round10Dp)
            .padding(15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = state.courseItem?.className ?: "",
            color = appTheme.textColor.gray33GrayAA,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500,
        )
        Spacer(modifier = Modifier.height(12.dp))
        HorizontalLine()
        InfoRow("校区", state.courseItem?.campusName ?: "", true)
        HorizontalLine()
        InfoRow("教师", state.courseItem?.teacherName ?: "", false)
        HorizontalLine()
        InfoRow("科目", state.courseItem?.subjectName ?: "", false)
        HorizontalLine()
        InfoRow("教室", state.courseItem?.classRoom ?: "", true)
        HorizontalLine()
        // The value begins with a space and joins the two parts with one space. For example,
        // todayStr "Mon" and courseTime "9-10" give " Mon 9-10". When courseTime is null, it gives
        // " Mon " instead.
        InfoRow("时间", " $todayStr ${state.courseItem?.courseTime ?: ""}", false)
        HorizontalLine()
        // The value 0 means not yet held and 1 means held. Any other value, null included, falls
        // to the cancelled label, so the status reads cancelled until courseItem has loaded.
        val status = when (state.courseItem?.finished) {
            0 -> "未上课"
            1 -> "已上课"
            else -> "已取消"
        }
        InfoRow("状态", status, true)
        HorizontalLine()
    }
}

/**
 * The label is on the left and the value on the right. textGreen switches the value to the green
 * accent color. The 45sp line height sets each row's height, since the row has no vertical
 * padding.
 */
@Composable
private fun InfoRow(title: String, info: String, textGreen: Boolean = false) {
    Row(
        Modifier.fillMaxWidth(),
        Arrangement.SpaceBetween,
        Alignment.Top
    ) {
        Text(
            text = title,
            color = appTheme.textColor.gray66GrayAA,
            fontSize = 14.sp,
            lineHeight = 45.sp
        )
        Text(
            text = info,
            color = if (textGreen) PreduColor.green2B else appTheme.textColor.gray33GrayAA,
            fontSize = 14.sp,
            fontWeight = FontWeight.W500,
            lineHeight = 45.sp,
        )
    }
}

/**
 * The header uses the same 18dp padding and equal weights as the student rows, so each heading
 * sits above its column. The text aligns start, center and end, while the row icons are centered
 * in their cells.
 */
@Composable
private fun StudentTitle() {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 18.dp),
        Arrangement.Start,
        Alignment.Top
    ) {
        Text(
            "姓名",
            Modifier.weight(1f),
            color = appTheme.textColor.gray66GrayAA,
            fontSize = 14.sp,
            lineHeight = 45.sp,
            textAlign = TextAlign.Start,
        )
        Text(
            "是否出勤",
            Modifier.weight(1f),
            color = appTheme.textColor.gray66GrayAA,
            fontSize = 14.sp,
            lineHeight = 45.sp,
            textAlign = TextAlign.Center,
        )
        Text(
            "是否计费",
            Modifier.weight(1f),
            color = appTheme.textColor.gray66GrayAA,
            fontSize = 14.sp,
            lineHeight = 45.sp,
            textAlign = TextAlign.End,
        )
    }
}
