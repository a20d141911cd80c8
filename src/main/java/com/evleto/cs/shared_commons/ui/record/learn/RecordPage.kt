/*
 * Renders a student's record screen: a title bar with a mode toggle, a summary of the selected
 * class, a scrolling row of subject chips, and then either a service list or a chart with a
 * two-page learning and exam area, plus a class picker overlay. All displayed values come from
 * RecordViewModel's state flow. The child composables only report taps through callbacks that call
 * the view model's update methods, and the screen redraws when the flow emits a new state.
 * initData runs whenever any of the five identifying parameters changes. The pager follows
 * state.listType instead of user swipes. The chart, record list and paper list each use their own
 * view model, supplied by the caller.
 */
package com.evleto.cs.shared_commons.ui.record.learn

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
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
import com.evleto.cs.shared_commons.ui.paper.list.PaperListView
import com.evleto.cs.shared_commons.ui.paper.list.PaperListViewModel
import com.evleto.cs.shared_commons.ui.record.chart.ChartView
import com.evleto.cs.shared_commons.ui.record.chart.ChartViewModel
import com.evleto.cs.shared_commons.ui.record.list.RecordListView
import com.evleto.cs.shared_commons.ui.record.list.RecordListViewModel
import com.evleto.cs.shared_commons.ui.record.server.ServerListView
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.utils.sp.SpUtils
import com.evleto.cs.shared_commons.weight.HorizontalLine
import com.evleto.cs.shared_commons.weight.Image
import com.evleto.cs.shared_commons.weight.TabLayout
import com.evleto.cs.shared_commons.weight.TextTitle
import com.evleto.cs.shared_commons.weight.gradientBrush
import com.evleto.cs.shared_commons.weight.round20Dp
import com.evleto.cs.shared_commons.weight.round30Dp
import com.evleto.cs.shared_commons.weight.round6Dp
import com.evleto.cs.shared_commons.weight.screen.BaseScreen
import qualenix.shared_commons.generated.resources.Res
import qualenix.shared_commons.generated.resources.bg_sub
import qualenix.shared_commons.generated.resources.record_change
import qualenix.shared_commons.generated.resources.record_chart
import qualenix.shared_commons.generated.resources.record_more_white

/**
 * When the caller does not pass campusId and studentId, they default to the current SpUtils
 * values. qt defaults to "0" and goes unchanged into initData together with the other four ids.
 */
@Composable
fun RecordPage(
    title: String,
    campusId: String = SpUtils.campusId,
    studentId: String = SpUtils.personCode,
    subjectId: String = "",
    classId: String = "",
    qt: String = "0",
    showBack: Boolean = true,
    viewModel: RecordViewModel,
    recordListViewModel: RecordListViewModel,
    paperListViewModel: PaperListViewModel,
    chartViewModel: ChartViewModel,
    naviBack: () -> Unit,
    naviToDetails: (String, String) -> Unit,
    naviToPaperDetails: (String) -> Unit,
    naviToPaperCreate: (Classes) -> Unit,
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so state
    // keeps its last value while the screen is in the background.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // The pager has exactly two pages, matching the two tab titles in LearnAndTest: page 0 is the
    // record list and page 1 the paper list.
    val pageState = rememberPagerState { 2 }

    // The effect is keyed on all five inputs, so a change to any one of them cancels and
    // relaunches it and calls initData again; a recomposition with equal values does not.
    LaunchedEffect(campusId, studentId, subjectId, classId, qt) {
        viewModel.initData(campusId, studentId, subjectId, classId, qt)
    }

    // The page is driven from state. When listType goes from 0 to 1, scrollToPage jumps to the
    // paper list without animation. User scrolling is disabled on the pager, so this effect is the
    // only thing that changes pages.
    LaunchedEffect(state.listType) {
        pageState.scrollToPage(state.listType)
    }

    // homePage always receives the opposite of showBack, so a screen without a back arrow is
    // flagged as a home page.
    BaseScreen(homePage = !showBack, bgDrawable = Res.drawable.bg_sub) {
        Box {
            TextTitle(title, showBack, naviBack)
            // ActionBtn is placed at the end edge of the same Box that holds the title. The qt
            // value it emits is already toggled and is passed straight to updateCategory.
            ActionBtn(state.category) {
                viewModel.updateCategory(qt = it)
            }
        }
        Column(
            modifier = Modifier.padding(16.dp),
        ) {
            // 班级
            ClassInfoLayout(state.classInfo) {
                // This only raises the picker flag. The overlay further down also needs
                // state.subject.classes to be non-null before anything appears.
                viewModel.updateSelectClassPop(show = true)
            }
            Spacer(modifier = Modifier.height(20.dp))

            // tabs 科目
            SubjectLayout(state.category, state.subject) {
                // The chip reports only the tapped subjectId. The class and chart content then
                // follow whatever the view model puts into state.
                viewModel.updateSubject(subjectId = it)
            }

            // While classInfo is null, nothing is drawn below the subject row: no service list, no
            // chart and no lists.
            state.classInfo?.let {
                // The same "SS" id also suppresses the badge in SubjectItem, so SS subjects are
                // handled differently in two places.
                if (it.subjectId == "" || it.subjectId == "SS") {
                    // 无科目或 SS 科目时展示服务列表
                    Spacer(modifier = Modifier.height(25.dp))
                    ServerListView(
                        studentId = it.studentId,
                        classId = it.classId,
                        naviToDetails = naviToDetails,
                    )
                } else {
                    // 图表
                    Spacer(modifier = Modifier.height(16.dp))
                    // The expanded flag lives in the page state, not inside ChartView. Each tap
                    // goes through updateExpand, and the new value comes back through the state
                    // flow.
                    ChartView(
                        classInfo = it,
                        expanded = state.expanded,
                        viewModel = chartViewModel,
                        onClickExpand = {
                            viewModel.updateExpand()
                        }
                    )

                    Spacer(modifier = Modifier.height(12.dp))
                    // 学习轨迹、公校考试
                    LearnAndTest(
                        type = state.listType,
                        onSelectCallback = {
                            viewModel.updateListType(it)
                        },
                        pageView = {
                            HorizontalPager(state = pageState, userScrollEnabled = false) { n ->
                                if (n == 0) {
                                    // Both pager pages receive the same classInfo as their classes
                                    // argument, so they always show data for one class.
                                    RecordListView(
                                        classes = it,
                                        viewModel = recordListViewModel,
                                        naviToDetails = naviToDetails,
                                    )
                                } else {
                                    PaperListView(
                                        classes = it,
                                        viewModel = paperListViewModel,
                                        naviToPaperDetails = naviToPaperDetails,
                                        naviToPaperCreate = naviToPaperCreate,
                                    )
                                }
                            }
                        },
                    )
                }
            }
        }

        // The overlay needs both conditions: the flag must be set and the current subject must
        // have a classes list. If the flag is true but classes is null, nothing is shown and the
        // flag stays raised.
        if (state.showSelectClass) {
            state.subject?.classes?.let {
                // Selecting a class sends only its classId to updateClass. Closing the popup is
                // handled by onDismissRequest through updateSelectClassPop(false).
                SelectClassPop(
                    list = it,
                    selectValue = state.classInfo,
                    onDismissRequest = {
                        viewModel.updateSelectClassPop(show = false)
                    },
                    callback = {
                        viewModel.updateClass(classId = it.classId)
                    }
                )
            }
        }
    }
}

@Composable
private fun LearnAndTest(
    type: Int,
    onSelectCallback: (Int) -> Unit,
    pageView: @Composable () -> Unit,
) {
    // The position of each title is the tab index that is stored as listType and used as the pager
    // page, so this order must match the pager's n == 0 branch.
    val list = listOf("学习轨迹", "公校考试")
    Column(
        modifier = Modifier.fillMaxWidth().background(appTheme.bgColor.bgCard, round6Dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 标题
        Row(
            modifier = Modifier.fillMaxWidth().height(45.dp).padding(horizontal = 15.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(painterResource(Res.drawable.record_chart), modifier = Modifier.size(16.dp))
            Text(
                text = "学习与考试",
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
                color = appTheme.textColor.blackWhite,
            )
        }

        HorizontalLine()
        Spacer(modifier = Modifier.height(15.dp))
        // tabs
        Row(
            modifier = Modifier.fillMaxWidth(0.6f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // A tapped tab only updates the view model. The pager moves afterwards, when the new
            // listType reaches the LaunchedEffect in RecordPage.
            TabLayout(titles = list, index = type) {
                onSelectCallback.invoke(it)
            }
        }

        // The caller's pager content is placed below the tabs, inside the same card column.
        pageView.invoke()
    }
}

/**
 * ActionBtn is declared on BoxScope so that it can align itself to CenterEnd of the title Box.
 */
@Composable
private fun BoxScope.ActionBtn(
    item: ClassTypeItem?,
    onClick: (String) -> Unit,
) = Row(
    modifier = Modifier.align(Alignment.CenterEnd).padding(end = 13.dp),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top,
) {
    Row(
        modifier = Modifier.height(32.dp)
            .background(appTheme.bgColor.white40Gray11, round20Dp)
            .border(1.dp, appTheme.bgColor.grayEDGray44, round20Dp)
            .padding(horizontal = 16.dp)
            .onClick {
                // A tap toggles the mode: when qt is "1" it sends "0", and any other value,
                // including "0" or an empty string, sends "1". When item is null, the tap does
                // nothing.
                item?.let {
                    onClick.invoke(
                        if (it.qt == "1") {
                            "0"
                        } else "1"
                    )
                }
            },
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(painterResource(Res.drawable.record_change), modifier = Modifier.size(16.dp))
        // The label uses the same test as the tap: "1" shows one label, and any other qt or a null
        // item shows the other.
        Text(
            text = if (item?.qt == "1") "全托" else "常规",
            fontSize = 12.sp,
            fontWeight = FontWeight.W500,
            color = appTheme.textColor.gray33White,
        )
    }
}

@Composable
private fun SubjectLayout(
    item: ClassTypeItem?,
    subject: Subject?,
    function: (String) -> Unit
) {
    Row(
        modifier = Modifier.horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // When item or its subjects list is null, the row is empty. horizontalScroll lets a long
        // list of chips extend past the screen width.
        item?.subjects?.forEach {
            // The mode is checked once per chip from item.qt. Only "1" allows the badge, and
            // SubjectItem still excludes "SS".
            SubjectItem(item.qt == "1", it, subject) {
                function.invoke(it)
            }
        }
    }
}

@Composable
private fun ClassInfoLayout(classes: Classes?, onClick: () -> Unit) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // 左边 姓名首字
        NameFirst(classes?.studentName ?: "")
        // 中间
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(3.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // 班级
            Text(
                text = classes?.className ?: "",
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
                color = PreduColor.white,
            )
            // With a null classes, both text lines fall back to empty strings, so the row keeps
            // its layout without content.
            Text(
                text = classes?.campusNameWithTime ?: "",
                fontSize = 12.sp,
                color = PreduColor.white,
            )
        }
        // 右边 切换班级
        Row(
            modifier = Modifier.onClick {
                // Only the "切换班级" text and arrow group reacts to taps, not the whole class row.
                onClick.invoke()
            },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "切换班级",
                fontSize = 12.sp,
                color = PreduColor.white,
            )
            Image(painterResource(Res.drawable.record_more_white), modifier = Modifier.size(8.dp))
        }
    }
}

@Composable
private fun NameFirst(name: String) = Box(
    modifier = Modifier.size(50.dp).background(appTheme.bgColor.whiteGray33, shape = CircleShape),
    contentAlignment = Alignment.Center
) {
    // take(1) gives the first character, or an empty string when the name is empty, so the circle
    // stays blank when classes is null.
    Text(
        text = name.take(1),
        fontSize = 22.sp,
        fontWeight = FontWeight.W500,
        color = PreduColor.green2B,
    )
}

@Composable
private fun SubjectItem(
    isQt: Boolean,
    subject: Subject,
    select: Subject?,
    onClick: (String) -> Unit,
) {
    // A chip counts as selected when its subjectId equals the selected subject's subjectId. The
    // objects themselves are not compared.
    val isSelect = subject.subjectId == select?.subjectId
    Row(
        modifier = Modifier.run {
            // The background comes before height and padding in the chain, so the pill shape
            // covers the full 34dp height including the horizontal padding.
            if (isSelect) {
                background(gradientBrush, round30Dp)
            } else {
                background(appTheme.bgColor.white40Gray11, round30Dp)
            }
        }
            .height(34.dp)
            .padding(horizontal = 20.dp)
            .onClick {
                onClick.invoke(subject.subjectId)
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = subject.subjectName,
            fontSize = 15.sp,
            color = if (isSelect) PreduColor.white else appTheme.textColor.gray33GrayAA,
            fontWeight = FontWeight.W500,
        )
        // The small round badge appears only in qt "1" mode and never on the "SS" subject. Its
        // colours are inverted on the selected chip so that it stays visible on the gradient.
        if (isQt && subject.subjectId != "SS") {
            Text(
                text = "全",
                modifier = Modifier.height(16.dp).aspectRatio(1f).background(
                    if (isSelect) PreduColor.white else PreduColor.green2B, CircleShape
                ),
                textAlign = TextAlign.Center,
                lineHeight = 14.sp,
                fontSize = 10.sp,
                color = if (isSelect) PreduColor.green2B else PreduColor.white
            )
        }
    }
}
