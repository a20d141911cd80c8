/*
 * Shows the roll-call detail screen for one class session. It loads data for the given item
 * through the view model, then draws a title bar, a teacher and time header, a scrollable stack of
 * cards (session status, course type, per-student attendance, totals), a full-width button and a
 * bottom notice row. Every value shown comes from the single state object collected from the view
 * model, and the composables here keep no state of their own. Taps on the status circle, the
 * button and each student's check cell go back to named() or updateStudentStatus(). The screen
 * leaves when the title's back action fires or when state.naviBack becomes true.
 */
package com.evleto.cs.shared_teacher.ui.timetable.name.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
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

import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity

import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.HorizontalLine
import com.evleto.cs.shared_commons.weight.Image
import com.evleto.cs.shared_commons.weight.btnHeight
import com.evleto.cs.shared_commons.weight.PreduGradientBtn
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.screen.BaseScreen
import com.evleto.cs.shared_teacher.ui.timetable.StudentNameText
import com.evleto.cs.shared_teacher.ui.timetable.name.remainAmountStr
import com.evleto.cs.shared_teacher.ui.timetable.name.hasRemainAmount
import com.evleto.cs.shared_teacher.ui.timetable.name.NamedDetailResp
import com.evleto.cs.shared_teacher.ui.timetable.name.NamedItem
import com.evleto.cs.shared_teacher.ui.timetable.name.StudentItem
import com.evleto.cs.shared_teacher.weight.RoundCheckBox

import org.jetbrains.compose.resources.painterResource

import qualenix.shared_teacher.generated.resources.Res
import qualenix.shared_teacher.generated.resources.named_checkbox_disable
import qualenix.shared_teacher.generated.resources.named_checkbox_selected
import qualenix.shared_teacher.generated.resources.named_checkbox_unselected
import qualenix.shared_teacher.generated.resources.named_class_status
import qualenix.shared_teacher.generated.resources.named_class_status_no
import qualenix.shared_teacher.generated.resources.named_teacher
import qualenix.shared_teacher.generated.resources.named_time

@Composable
fun NameDetailsPage(
    namedItem: NamedItem,
    viewModel: NameDetailsViewModel,
    naviBack: () -> Unit
) {
    // Each new state emitted by the view model recomposes the page, and collection pauses while
    // the lifecycle is below STARTED.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Keyed on namedItem, so loadData runs on first composition and again only when an unequal
    // item is passed in, not on every recomposition.
    LaunchedEffect(namedItem) {
        viewModel.loadData(namedItem)
    }

    // The effect restarts whenever naviBack changes but navigates only when it is true, so it
    // fires once per false-to-true change and never while the flag stays false.
    LaunchedEffect(state.naviBack) {
        if (state.naviBack) {
            naviBack()
        }
    }

    // Until loadData fills state.namedItem, the title falls back to an empty string and the header
    // shows blank values.
    BaseScreen {
        CommonTitle(
            title = state.namedItem?.className ?: ""
        ) {
            naviBack()
        }
        // Takes the nullable item directly, so the header renders before loading finishes and its
        // fields fill in later.
        SubTitleInfo(state.namedItem)
        Column(
            Modifier.fillMaxSize().background(appTheme.bgColor.bgGrayF3)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives the scrolling cards all height left after the button and notice
            // row, which keeps those two pinned to the bottom however long the student list is.
            Column(
                Modifier.weight(1f).fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // finished is compared as the string "1", so null or any other value shows the
                // not-finished look; tapping the circle calls the same named() as the bottom
                // button.
                ClassStatus(state.namedItem?.finished == "1") {
                    viewModel.named()
                }
                // Drawn only once namedDetail has loaded, and ClassType then shows nothing unless
                // one == 1.
                state.namedDetail?.let {
                    ClassType(it)
                }
                // alone is false while namedDetail is still null, and submit uses the same
                // finished == "1" check as the status card; both only affect which icon each row
                // shows.
                Attendance(
                    state.studentList,
                    state.namedDetail?.one == 1,
                    state.namedItem?.finished == "1"
                ) {
                    viewModel.updateStudentStatus(it)
                }
                // Totals are recounted from the same list on each recomposition, so a toggle
                // applied by updateStudentStatus shows up here as soon as the view model emits the
                // new list.
                AttendanceStatistics(state.studentList)

                /**
                 * 填充内容
                 */
                Spacer(Modifier.weight(1f))
            }

            // A second entry point to named(); the button stays enabled whatever the finished
            // state is.
            PreduGradientBtn(
                text = "点名上课", modifier = Modifier.fillMaxWidth().height(btnHeight),
                fontSize = 18.sp
            ) {
                viewModel.named()
            }

            /**
             * 提示
             */
            Column(
                Modifier.fillMaxWidth()
                    .padding(vertical = 14.dp)
                    .height(18.dp),
                verticalArrangement = Arrangement.spacedBy(5.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(5.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    RoundCheckBox(
                        checked = true, size = 18
                    ) { }
                    Text(
                        "以微信形式给家长发送上课签到信息",
                        modifier = Modifier.fillMaxHeight(),
                        color = appTheme.textColor.gray66GrayAA, fontSize = 12.sp,
                        lineHeight = 12.sp,
                    )
                }
            }
        }
    }
}

/**
 * 出勤统计
 */
@Composable
private fun AttendanceStatistics(studentList: List<StudentItem>) {
    // Three equal-weight groups aligned start, centre and end. Example: five students, three with
    // isAttend == 1 and two with isCost == 1, show 共5人, 出勤：3 and 计费：2; an empty list shows zeros.
    Row(
        Modifier.fillMaxWidth()
            .background(appTheme.bgColor.bgCard, round10Dp)
            .padding(15.dp)
    ) {
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                "共", color = appTheme.textColor.gray66GrayAA, fontSize = 12.sp,
                lineHeight = 25.sp,
            )
            Text(
                studentList.size.toString(), color = PreduColor.green2B, fontSize = 18.sp,
                fontWeight = FontWeight.W500,
                lineHeight = 25.sp
            )

            Text(
                "人", color = appTheme.textColor.gray66GrayAA, fontSize = 12.sp,
                lineHeight = 25.sp,
            )
        }
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                "出勤：", color = appTheme.textColor.gray66GrayAA, fontSize = 12.sp,
                lineHeight = 25.sp,
            )
            // Only the exact value 1 counts as attended; any other value, including 0, is left
            // out.
            Text(
                studentList.count { it.isAttend == 1 }.toString(), color = PreduColor.green2B,
                fontSize = 18.sp,
                fontWeight = FontWeight.W500,
                lineHeight = 25.sp
            )
        }
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                "计费：", color = appTheme.textColor.gray66GrayAA, fontSize = 12.sp,
                lineHeight = 25.sp,
            )
            Text(
                studentList.count { it.isCost == 1 }.toString(), color = PreduColor.green2B,
                fontSize = 18.sp,
                fontWeight = FontWeight.W500,
                lineHeight = 25.sp
            )
        }
    }
}

/**
 * 学生出勤
 */
@Composable
private fun Attendance(
    studentList: List<StudentItem>,
    alone: Boolean,
    submit: Boolean,
    onClick: (StudentItem) -> Unit
) {
    // This check sits in the composable body, not in an effect, so it runs on every recomposition
    // of Attendance and logs the whole list at Error severity when logging is on and the minimum
    // severity allows it.
    if (Platform.showLog) {
        val logger: BaseLogger = Log.log
        if (logger.config.minSeverity <= Severity.Error) {
            logger.processLog(Severity.Error, "MyTag", null, "当前学生列表为：$studentList")
        }
    }
    // A plain Column is used, so every student row is composed at once inside the parent's
    // vertical scroll.
    Column(
        Modifier.fillMaxWidth().background(appTheme.bgColor.bgCard, round10Dp).padding(10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            SubTitle("出勤情况")
        }

        Spacer(modifier = Modifier.height(22.dp))

        HorizontalLine()
        StudentTitle()
        HorizontalLine()
        // Each row is followed by its own divider, so together with the two around the header the
        // table is closed top and bottom; an empty list shows just the header between two lines.
        studentList.forEach {
            StudentAttendance(
                it,
                alone,
                submit,
                onClick
            )
            HorizontalLine()
        }
    }
}

@Composable
private fun StudentTitle() {
    // The three weight(1f) cells and 18dp horizontal padding match the cells of StudentAttendance,
    // so the headers line up over the name, attendance and billing columns.
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 18.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            "姓名",
            modifier = Modifier.weight(1f),
            textAlign = TextAlign.Start,
            color = appTheme.textColor.gray66GrayAA, fontSize = 14.sp,
            lineHeight = 45.sp,
        )
        Text(
            "出勤",
            modifier = Modifier.weight(1f),
            textAlign = TextAlign.Center,
            color = appTheme.textColor.gray66GrayAA, fontSize = 14.sp,
            lineHeight = 45.sp
        )
        Text(
            "计费（次）",
            modifier = Modifier.weight(1f),
            textAlign = TextAlign.Center,
            color = appTheme.textColor.gray66GrayAA, fontSize = 14.sp,
            lineHeight = 45.sp
        )
    }
}

@Composable
private fun StudentAttendance(
    item: StudentItem,
    alone: Boolean,
    submit: Boolean,
    onClick: (StudentItem) -> Unit
) {
    // Keyed on item, so unlike the list log this fires once per distinct student value, not on
    // each recomposition.
    LaunchedEffect(item) {
        if (Platform.showLog) {
            val logger: BaseLogger = Log.log
            if (logger.config.minSeverity <= Severity.Error) {
                logger.processLog(Severity.Error, "MyTag", null, "当前学生为$item")
            }
        }
    }

    Row(
        Modifier.fillMaxWidth().padding(horizontal = 18.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        /**
         * 调整学生当前显示图标
         */
        val icon = if (!item.hasRemainAmount() && ((alone && !submit) || !alone)) {
            Res.drawable.named_checkbox_disable
        } else {
            if (item.isAttend == 1) {
                Res.drawable.named_checkbox_selected
            } else {
                Res.drawable.named_checkbox_unselected
            }
        }
        StudentNameText(
            item.studentName, Modifier.weight(1f)
        )
        // The whole 45dp cell is the tap target, and the click is forwarded even when the disabled
        // icon is shown, so any refusal has to happen in the handler.
        Box(
            Modifier.weight(1f).height(45.dp)
                .onClick {
                    onClick(item)
                },
            contentAlignment = Alignment.Center
        ) {
            Image(
                painterResource(icon),
                modifier = Modifier.size(28.dp).padding(5.dp)
            )
        }
        // The billing cell reuses the icon chosen above and shows the remaining amount after a
        // fixed prefix.
        Row(
            Modifier.weight(1f).padding(start = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painterResource(icon),
                modifier = Modifier.size(28.dp).padding(5.dp)
            )
            // The remaining text turns red exactly when hasRemainAmount() is false, the same
            // condition that can disable the icon.
            Text(
                "剩${item.remainAmountStr}",
                color = if (item.hasRemainAmount()) appTheme.textColor.gray33GrayAA else PreduColor.redFF,
                fontSize = 14.sp, fontWeight = FontWeight.W500,
                textAlign = TextAlign.Start, lineHeight = 45.sp
            )
        }

    }
}


/**
 * 课程类型
 */
@Composable
private fun ClassType(namedDetail: NamedDetailResp) {
    // Composes nothing at all unless one == 1, so no empty card is left in the spaced column; qt
    // "1" reads 全托 and any other value, null included, reads 常规.
    if (namedDetail.one == 1) {
        Row(
            Modifier.fillMaxWidth().background(appTheme.bgColor.bgCard, round10Dp).padding(10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            SubTitle("课程类型")
            Text(
                if (namedDetail.qt == "1") "全托" else "常规", color = appTheme.textColor.gray66GrayAA,
                fontSize = 14.sp
            )
        }
    }
}

/**
 * 点名状态
 */
@Composable
private fun ClassStatus(
    finished: Boolean,
    onClick: () -> Unit
) {
    // Background colour and image both switch on the same finished flag, so the two always agree.
    Column(
        Modifier.fillMaxWidth()
            .background(appTheme.bgColor.bgCard, round10Dp)
            .padding(15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            SubTitle("上课状态")
        }

        Spacer(modifier = Modifier.height(12.dp))

        // The click modifier comes after the circular background but there is no clip, so taps
        // register anywhere in the full 112dp square bounds.
        Box(
            Modifier
                .size(112.dp)
                .background(
                    if (finished) appTheme.bgColor.greenD9Gray25 else appTheme.bgColor.yellowF4Gray28,
                    CircleShape
                ).onClick {
                    onClick()
                },
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                painterResource(
                    if (finished) Res.drawable.named_class_status else Res.drawable.named_class_status_no
                ),
                modifier = Modifier.fillMaxSize()
            )
        }

        Spacer(modifier = Modifier.height(30.dp))
    }
}

/**
 * Shared heading style for the status, course type and attendance cards.
 */
@Composable
private fun SubTitle(title: String) {
    Text(
        title, color = appTheme.textColor.blackWhite,
        fontSize = 16.sp, fontWeight = FontWeight.W500,
        textAlign = TextAlign.Start, lineHeight = 23.sp
    )
}

/**
 * 二级标题
 */
@Composable
private fun SubTitleInfo(namedItem: NamedItem?) {
    // The teacher and time groups sit at the two ends through SpaceBetween, and each value is
    // limited to one line.
    Row(
        Modifier.fillMaxWidth()
            .padding(start = 16.dp, top = 16.dp, end = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            verticalAlignment = Alignment.Top
        ) {
            Image(
                painterResource(
                    Res.drawable.named_teacher
                ),
                modifier = Modifier.size(20.dp),
            )
            Column(
                horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text(
                    "任课教师：", color = appTheme.textColor.gray66GrayAA,
                    fontSize = 14.sp, lineHeight = 20.sp
                )
                Text(
                    namedItem?.teacherName ?: "",
                    color = appTheme.textColor.green, fontSize = 14.sp, fontWeight = FontWeight.W500,
                    lineHeight = 25.sp, maxLines = 1
                )
            }
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            verticalAlignment = Alignment.Top
        ) {
            Image(
                painterResource(
                    Res.drawable.named_time
                ),
                modifier = Modifier.size(20.dp),
            )
            Column(
                horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text(
                    "上课时间：", color = appTheme.textColor.gray66GrayAA,
                    fontSize = 14.sp, lineHeight = 20.sp
                )
                // Example: courseTime "10:00" and duration "1h" show "10:00,时长1h"; with a null
                // item both parts become empty, leaving ",时长".
                Text(
                    (namedItem?.courseTime ?: "") + "," + "时长${namedItem?.duration ?: ""}",
                    color = appTheme.textColor.green, fontSize = 14.sp, fontWeight = FontWeight.W500,
                    maxLines = 1, lineHeight = 25.sp
                )
            }
        }

    }
}
