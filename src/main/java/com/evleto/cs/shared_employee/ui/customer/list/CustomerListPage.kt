/*
 * Builds the customer list screen with Compose: a title bar, a filter panel, a pull-to-refresh
 * list with a sticky sort header, and at most one bottom pop or dialog at a time. CustomerListPage
 * collects the view model's state and remembers three picker flags. It passes the State object and
 * the flags down, so children and click handlers read state.value when they run instead of a copy
 * taken earlier. User actions go back as calls on CustomerListViewModel, and the state it emits
 * drives recomposition. The DicBean reaches the view model through initDicBean in a LaunchedEffect
 * keyed on it.
 */
package com.evleto.cs.shared_employee.ui.customer.list

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evleto.cs.shared_commons.commons.DicBean
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.utils.weightModifier
import com.evleto.cs.shared_commons.weight.ActionText
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.ExpandedBarLayout
import com.evleto.cs.shared_commons.weight.Image
import com.evleto.cs.shared_commons.weight.InfoText
import com.evleto.cs.shared_commons.weight.PreduOutlinedBtn
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_commons.weight.dialog.CommonBottomPop
import com.evleto.cs.shared_commons.weight.input.RoundInput
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.round20Dp
import com.evleto.cs.shared_commons.weight.round8Dp
import com.evleto.cs.shared_commons.weight.screen.BaseScreen
import com.evleto.cs.shared_commons.weight.sheet.TipDialog
import com.evleto.cs.shared_commons.weight.watermark.WatermarkView
import com.evleto.cs.shared_employee.ui.customer.dynamics.DynamicsReq
import com.evleto.cs.shared_employee.ui.visit_normal.home.ListTotalItem
import com.evleto.cs.shared_employee.ui.visit_normal.home.SelectItem
import org.jetbrains.compose.resources.painterResource
import qualenix.shared_employee.generated.resources.Res
import qualenix.shared_employee.generated.resources.customer_down
import qualenix.shared_employee.generated.resources.customer_sort
import qualenix.shared_employee.generated.resources.customer_tip
import qualenix.shared_employee.generated.resources.customer_up
import qualenix.shared_employee.generated.resources.drop_down
import qualenix.shared_employee.generated.resources.students_phone

@Composable
fun CustomerListPage(
    dicBean: DicBean,
    viewModel: CustomerListViewModel,
    naviBack: () -> Unit,
    naviToCustomerCreate: (String) -> Unit,
    naviToCustomerDetails: (String) -> Unit,
) {
    // The State wrapper is passed down rather than its value, so each reader of state.value
    // subscribes only its own scope and lambdas see the latest state at call time.
    val state = viewModel.state.collectAsStateWithLifecycle()
    // Visibility flags for the campus, grade and status pickers.
    val campusPickerVisible = remember { mutableStateOf(false) }
    // Each flag is remembered here, so it survives recomposition but resets when the page leaves
    // composition. The flag is true while its picker is meant to be shown.
    val gradePickerVisible = remember { mutableStateOf(false) }
    val statusPickerVisible = remember { mutableStateOf(false) }

    // Runs once on first composition and again only when a dicBean that is not equal to the last
    // one arrives. Recomposition with the same bean does not call initDicBean again.
    LaunchedEffect(dicBean) {
        viewModel.initDicBean(
            dicBean = dicBean
        )
    }

    // customerListContent is an extension on ColumnScope, so it can only be called from a content
    // lambda that has a ColumnScope receiver.
    BaseScreen(
        content = {
            customerListContent(
                bean = dicBean,
                onBack = naviBack,
                viewModel = viewModel,
                state = state,
                onCreate = naviToCustomerCreate,
                campusPickerVisible = campusPickerVisible,
                gradePickerVisible = gradePickerVisible,
                statusPickerVisible = statusPickerVisible,
                onItemClick = naviToCustomerDetails
            )
        }
    )
}

/**
 * Everything below the title reads state through customerListState at the moment it runs, so a new
 * CustomerListState re-evaluates which pop, if any, is shown.
 */
@Composable
// 列表页主体：标题栏、水印列表与各类弹层。
private fun ColumnScope.customerListContent(
    bean: DicBean,
    onBack: () -> Unit,
    viewModel: CustomerListViewModel,
    state: State<CustomerListState>,
    onCreate: (String) -> Unit,
    campusPickerVisible: MutableState<Boolean>,
    gradePickerVisible: MutableState<Boolean>,
    statusPickerVisible: MutableState<Boolean>,
    onItemClick: (String) -> Unit
) {
    // The dictionary bean's value is used as the screen title.
    val value = bean.value
    CommonTitle( // 客户标题条：右侧操作按钮与返回。
        title = value,
        action = {
            titleActions(viewModel, state, onCreate)
        }
    ) {
        // The trailing lambda handles the title bar's back action and forwards it to the
        // navigation callback.
        onBack()
    }
    // 水印包裹的客户列表。
    WatermarkView(viewModel.warReportStr) {
        // The arguments are positional. The campus flag arrives as filterVisible, the grade flag
        // as sortVisible and the status flag as statusVisible, so reordering them would open the
        // wrong picker.
        CustomerListScreen(
            viewModel,
            state,
            campusPickerVisible,
            gradePickerVisible,
            statusPickerVisible,
            onItemClick
        )
    }

    // 同一时间只显示一个弹层，按以下顺序优先。
    when {
        // 校区筛选面板。
        isCampusPickerVisible(campusPickerVisible) -> CustomerCampusPicker(
            list = customerListState(state).departmentList,
            filter = customerListState(state).filter.toDynamicsReq(),
            onDismissRequest = { setCampusPickerVisible(campusPickerVisible, false) },
            result = { applyDynamicsFilter(viewModel, state, it) }
        )

        // Reached only when the campus flag is false. The grade list is mapped to display values,
        // and the current grade value is marked as selected. Dismissing clears only the local
        // grade flag.
        isGradePickerVisible(gradePickerVisible) -> {
            CommonBottomPop(
                title = "请选择年级",
                selectValue = customerListState(state).filter.grade.value,
                list = customerListState(
                    state
                ).gradeList.map { it.value },
                onDismissRequest = { setGradePickerVisible(gradePickerVisible, false) },
                callback = { viewModel.updateGradeCode(it) }
            )
        }

        // The move pop is driven by view model state, not a local flag: it stays up while
        // customerId is non-blank. Dismissing passes an empty string to updateShowMovePop. A
        // selection is forwarded to updateCustomerStatus together with the customerId read at that
        // moment.
        customerListState(state).customerId.isNotBlank() -> {
            CommonBottomPop(
                title = "移动到",
                selectValue = customerListState(state).filter.grade.value,
                list = customerListState(
                    state
                ).movePopList.map { it.value },
                onDismissRequest = { viewModel.updateShowMovePop("") },
                callback = { updateCustomerStatus(viewModel, state, it) }
            )
        }

        // Status options come from statusList, and the filter's current status is marked as
        // selected. A choice goes to updateStatus, and dismissing clears the local status flag.
        isStatusPickerVisible(statusPickerVisible) -> {
            CommonBottomPop(
                title = "请选择当前状态",
                selectValue = customerListState(state).filter.currentStatus.value,
                list = customerListState(
                    state
                ).statusList.map { it.value },
                onDismissRequest = { setStatusPickerVisible(statusPickerVisible, false) },
                callback = { viewModel.updateStatus(it) }
            )
        }

        // Advisors are listed by employeeName only, and the picked entry goes straight to
        // updateChangeAdvisor. Closing without a choice calls updateAdvisorsPop(false).
        customerListState(state).showAdvisorsPop -> {
            CommonBottomPop(
                title = "转移交接",
                list = customerListState(
                    state
                ).advisorList.map { it.employeeName },
                onDismissRequest = { viewModel.updateAdvisorsPop(false) },
                callback = { viewModel.updateChangeAdvisor(it) }
            )
        }

        // A non-blank transformResult is shown as the dialog text. Confirming passes "" to
        // updateChangeAdvisor.
        customerListState(state).transformResult.isNotBlank() -> {
            // Reached only when every earlier branch is false, so an open picker hides this result
            // dialog until that picker is closed.
            TipDialog(
                content = customerListState(state).transformResult,
                confirmRequest = { viewModel.updateChangeAdvisor("") }
            )
        }

        else -> {
            // The close tip needs both showTip and a non-null statusTip. If statusTip is null,
            // nothing is drawn even though showTip is true.
            if (customerListState(state).showTip) {
                customerListState(state).statusTip?.let {
                    CustomerCloseTip(it) { viewModel.updateClosedTip(false) }
                }
            }
        }
    }
}

/**
 * Places at most one action in the title bar. If both showCreate and showChange are true, only
 * "新增客户" appears.
 */
@Composable
private fun RowScope.titleActions(
    viewModel: CustomerListViewModel,
    state: State<CustomerListState>,
    onCreate: (String) -> Unit
) {
    when {
        customerListState(state).showCreate -> ActionText("新增客户") {
            invokeWithDicCode(state, onCreate)
        }

        customerListState(state).showChange -> {
            ActionText("转移交接") {
                // Tapping the action only asks the view model to load advisors. The advisor pop
                // itself appears when the state sets showAdvisorsPop.
                viewModel.loadAdvisors()
            }
        }
    }
}

/**
 * Reads dicBean at click time and passes its code to the callback. If dicBean or its code is null,
 * the callback gets an empty string instead.
 */
private fun invokeWithDicCode(
    state: State<CustomerListState>,
    block: (String) -> Unit
) {
    block(customerListState(state).dicBean?.code.orEmpty())
}

// Composable content of the customer list page: the filter bar, then the pull-to-refresh
// list with its sticky sort header and items, plus the small callbacks that update the view model.
@Composable
private fun ColumnScope.CustomerListScreen(
    model: CustomerListViewModel,
    state: State<CustomerListState>,
    filterVisible: MutableState<Boolean>,
    sortVisible: MutableState<Boolean>,
    statusVisible: MutableState<Boolean>,
    onItemClick: (String) -> Unit,
) {
    // The three show callbacks only set local flags to true. customerListContent then shows the
    // matching picker on the next composition.
    FilterLayout(
        filter = currentState(state).filter,
        isClosed = currentState(state).isClosed,
        onShowCampusPop = {
            setFilterVisible(filterVisible, true)
        },
        onShowGradePop = {
            setSortVisible(sortVisible, true)
        },
        onShowStatusPop = {
            setStatusVisible(statusVisible, true)
        },
        onClickTip = {
            model.getClosedTip()
        },
        onSearchName = {
            model.updateName(it)
        },
    )

    // PullToRefresh reports a refresh or load-more through the argument it passes, and that
    // argument is forwarded unchanged to model.refresh. The pageBean lets PullToRefresh know the
    // paging state.
    PullToRefresh(
        loading = currentState(state).loading,
        onLoad = {
            model.refresh(it)
        },
        pageBean = currentState(state).pageBean,
        modifier = Modifier
            .fillMaxSize()
            .background(appTheme.bgColor.bgGrayF3),
    ) {
        // Cards are 12dp apart, and the 14dp content padding applies around the whole list,
        // including the sticky header.
        LazyColumn(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            contentPadding = PaddingValues(14.dp),
        ) {
            // The header stays pinned while items scroll. It is painted with the same gray as the
            // page, so cards passing under it are covered.
            stickyHeader {
                Column(
                    modifier = Modifier
                        .background(appTheme.bgColor.bgGrayF3)
                        .padding(top = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Sort taps send a fixed index with the button's current status. The view
                    // model decides the next sort state from them.
                    SortLayout(
                        filter = currentState(state).filter,
                        onSortClick = { index, status ->
                            model.updateSort(index, status)
                        },
                    )

                    // Shows pageBean.total, which may differ from the number of items loaded so
                    // far.
                    ListTotalItem(total = currentState(state).pageBean.total)
                }
            }
            // Captured once per composition of the list. The key lambda and item content both
            // index this same list, so they stay consistent within one pass.
            val items = currentState(state).pageBean.list
            // customerCode is used as the item key, so codes must be unique within the loaded
            // list. Lazy lists reject duplicate keys, and keys also keep item state attached to
            // the right customer when the list changes.
            items(
                count = items.size,
                key = { items[it].customerCode },
                itemContent = {
                    CustomerItemContent(items, it, model, onItemClick, state)
                }
            )
        }
    }
}

// Applies the filter chosen on the dynamics screen to the current list filter.
private fun applyDynamicsFilter(
    model: CustomerListViewModel,
    state: State<CustomerListState>,
    req: DynamicsReq,
) {
    // The filter is read when the picker returns a result, not when the picker was opened.
    // updateByDynamicsReq merges the picker's DynamicsReq into it, and the result replaces the
    // list filter.
    model.applyFilter(currentState(state).filter.updateByDynamicsReq(req))
}

/**
 * Invoked from the move pop's callback. customerId is read from state at that moment, so it names
 * the customer whose move button was tapped.
 */
private fun updateCustomerStatus(
    model: CustomerListViewModel,
    state: State<CustomerListState>,
    status: Int,
) {
    model.updateCustomerStatus(currentState(state).customerId, status)
}

/**
 * Draws one customer card. Top customers get a green border, and the others a border in the white
 * background color. The border is always 1dp wide, so both kinds of card have the same size.
 */
@Composable
internal fun CustomerItemView(
    item: CustomerItem,
    isClosed: Boolean,
    onclickMove: (String) -> Unit,
    onClick: (CustomerItem) -> Unit
) {
    // isTop() alone chooses the border color. For example, a top customer is drawn with
    // PreduColor.green2B.
    val borderColor = if (item.isTop()) PreduColor.green2B else appTheme.bgColor.bgWhite
    // 点击
    val onClickItem = remember(onClick, item) { fun() { onClick(item) } }
    // Modifier order matters here. The background and click area cover the whole card, the border
    // is drawn on that same outline, and the padding applies only inside it.
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(10.dp),
        modifier = Modifier.fillMaxWidth()
            .background(color = appTheme.bgColor.bgCard, shape = round10Dp)
            .onClick(onClick = onClickItem)
            .border(width = 1.dp, color = borderColor, shape = round10Dp)
            .padding(14.dp)
    ) {
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.SpaceBetween,
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(
                text = item.customerName,
                color = appTheme.textColor.gray33GrayAA,
                lineHeight = 23.sp,
                fontSize = 16.sp,
                fontWeight = FontWeight.W600
            )
            // The move button is shown only when canMove is exactly 1. Any other value hides it.
            if (item.canMove == 1) {
                // Captures the card's customerCode. Tapping the button passes that code up through
                // onclickMove, which is separate from the card's own click.
                val onMove = remember(onclickMove, item) { fun() { onclickMove.invoke(item.customerCode) } }
                PreduOutlinedBtn("移动",Modifier.size(60.dp, 23.dp), onMove)
            }
        }
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // The two info columns each take half of the row's width, whatever their text length.
            Row(Modifier.weight(1F)) {
                // IntrinsicSize.Max sizes this column to its widest line. For example, if "最近跟踪："
                // plus the date is the longer line, the grade line gets that same width.
                Column(modifier = Modifier.width(IntrinsicSize.Max)) {
                    InfoText("年  级：" + item.gradeName)
                    InfoText("最近跟踪：" + item.lastVisit)
                }
            }
            Row(Modifier.weight(1F)) {
                Column {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        InfoText(item.getPhoneStr())
                        Image(
                            painter = painterResource(Res.drawable.students_phone),
                            modifier = Modifier.size(15.dp)
                        )
                    }
                    // Closed lists show the customer's status string, and open lists show the
                    // follow-up gap string from getDiffVisitStr.
                    if (isClosed) {
                        InfoText(item.getStatusStr())
                    } else {
                        InfoText(item.getDiffVisitStr())
                    }
                }
            }
        }
    }
}

/**
 * Three equal sort buttons share the row. Index 0 is grade, 1 is last visit and 2 is deadline
 * follow-up, each fed by its own field of the filter.
 */
@Composable
private fun SortLayout(filter: CustomerListFilter, onSortClick: (Int, String) -> Unit) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top
    ) {
        SortItem(text = "年级", status = filter.gradeAsc) { status ->
            onSortClick(0, status)
        }
        SortItem(text = "最近跟踪", status = filter.lastVisitAsc) { status ->
            onSortClick(1, status)
        }
        SortItem(text = "限期跟踪", status = filter.diffAsc) { status ->
            onSortClick(2, status)
        }
    }
}

/**
 * Clicking reports the status the button currently shows, not a toggled one. The caller must work
 * out and store the next value, which then comes back through status.
 */
@Composable
fun RowScope.SortItem(text: String, status: String, onUpdateSort: (String) -> Unit) {
    // "0" shows the down arrow, "1" the up arrow, anything else the neutral sort icon
    val imgRes = when (status) {
        "0" -> Res.drawable.customer_down
        "1" -> Res.drawable.customer_up
        else -> Res.drawable.customer_sort
    }
    // The button takes weight 1 inside its row, and its padding sits inside the click area, so the
    // full pill is tappable.
    Row(
        modifier = Modifier
            .weight(1f)
            .background(appTheme.bgColor.bgCard, round20Dp)
            .onClick { onUpdateSort.invoke(status) }
            .padding(vertical = 6.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            color = appTheme.textColor.gray33GrayAA,
            fontSize = 14.sp,
            lineHeight = 20.sp,
        )
        Image(painterResource(imgRes))
    }
}

// Filter panel: a company and campus selector row, a collapsible section with the
// remaining filters, and a bar that toggles the collapsible section.
@Composable
private fun FilterLayout(
    filter: CustomerListFilter,
    isClosed: Boolean,
    onShowCampusPop: () -> Unit,
    onShowGradePop: () -> Unit,
    onShowStatusPop: () -> Unit,
    onClickTip: () -> Unit,
    onSearchName: (String) -> Unit
) {

    // Holds its own expand state and keeps no filter values. Each value shown comes from filter,
    // and each tap or edit is reported through a callback.
    Column(
        modifier = Modifier.padding(horizontal = 14.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Starts collapsed. Because this is remember, not rememberSaveable, the panel collapses
        // again whenever FilterLayout leaves composition.
        var expanded by remember { mutableStateOf(false) }
        // One padding modifier shared by all rows, so each filter row gets the same 8dp inset.
        val rowModifier = Modifier.padding(8.dp)
        // Read from filter on every composition, so changes to filter.studentName are shown here.
        val studentName = filter.studentName
        Row(
            modifier = rowModifier,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Both the company and the campus selectors call onShowCampusPop, so either one opens
            // the same campus picker.
            SelectItem(
                title = "分公司：",
                value = filter.company.value,
                onclick = onShowCampusPop,
                modifier = weightModifier
            )

            SelectItem(
                title = "校区：",
                value = filter.campus.value,
                onclick = onShowCampusPop,
                modifier = weightModifier
            )
        }

        // The extra filters stay out of the layout while collapsed, and they fade and resize when
        // toggled.
        AnimatedVisibility(
            visible = expanded,
            enter = fadeIn() + expandVertically(),
            exit = fadeOut() + shrinkVertically()
        ) {

            Column(
                modifier = Modifier.padding(top = 1.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = rowModifier
                ) {
                    // The name field is controlled. Each edit goes to onSearchName, and the text
                    // only changes when filter.studentName changes.
                    InputItem(
                        value = studentName,
                        onUpdateValue = onSearchName,
                        modifier = weightModifier
                    )

                    SelectItem(
                        title = "年级：",
                        value = filter.grade.value,
                        onclick = onShowGradePop,
                        modifier = weightModifier
                    )
                }
                Row(
                    modifier = rowModifier,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The tip icon calls onClickTip, which asks the view model for the
                    // closed-status tip. A tap on the field opens the status picker.
                    StatusItem(
                        title = "状态：",
                        value = filter.currentStatus.value,
                        onClickTip = onClickTip,
                        onclick = onShowStatusPop,
                        modifier = weightModifier
                    )

                    SelectItem(
                        title = "输送产品：",
                        value = Common.DEFAULT_TEXT,
                        onclick = onShowStatusPop,
                        modifier = weightModifier
                    )
                }
                Row(
                    modifier = rowModifier,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    SelectItem(
                        title = "线索标签：",
                        value = Common.DEFAULT_TEXT,
                        onclick = onShowStatusPop,
                        modifier = weightModifier
                    )

                    SelectItem(
                        title = "课程：",
                        value = Common.DEFAULT_TEXT,
                        onclick = onShowStatusPop,
                        modifier = weightModifier
                    )
                }
            }
        }

        // The bar reports the new expanded value, and it is stored directly, which opens or closes
        // the section above.
        ExpandedBarLayout(
            expanded = expanded,
            onClick = { expanded = it }
        )
    }
}

/**
 * Keeps no text state of its own. The field shows value, and every change is handed to
 * onUpdateValue.
 */
@Composable
private fun InputItem(
    value: String,
    modifier: Modifier = Modifier,
    onUpdateValue: (String) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "学员姓名：",
            modifier = Modifier.fillMaxWidth(),
            color = appTheme.textColor.gray33GrayAA,
            fontSize = 14.sp,
        )
        Spacer(modifier = Modifier.height(9.dp))
        // The 40dp height and 8dp corners match the selector fields beside it, so the row lines
        // up.
        RoundInput(
            value = value,
            hint = "学员姓名",
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp),
            roundedSize = 8.dp,
            onValueChange = onUpdateValue
        )
    }
}

// Labelled selector: a title row with a tip icon above a bordered drop-down field.
@Composable
fun StatusItem(
    title: String,
    value: String?,
    modifier: Modifier = Modifier,
    onClickTip: () -> Unit,
    onclick: () -> Unit
) {
    // The caller's modifier, for example a weight, is applied to the outer column, so title and
    // field share one width.
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(title, color = appTheme.textColor.gray33GrayAA, fontSize = 14.sp)
            // Only the 18dp icon is clickable for the tip. The title text itself does not respond.
            Image(
                painterResource(Res.drawable.customer_tip),
                modifier = Modifier.size(18.dp).onClick(onClick = onClickTip)
            )
        }
        Spacer(modifier = Modifier.height(9.dp))
        // The click area covers the whole bordered field, and the 10dp padding only insets the
        // text and arrow.
        Row(
            modifier = Modifier.fillMaxWidth()
                .height(40.dp)
                .border(
                    width = 1.dp,
                    color = appTheme.bgColor.grayDBGray33,
                    shape = round8Dp
                )
                .onClick(onClick = onclick)
                .padding(horizontal = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null value is shown as empty text instead of failing.
            Text(value?:"", color = appTheme.textColor.gray33GrayAA, fontSize = 14.sp,
                fontWeight = FontWeight.W600)
            Image(painterResource(Res.drawable.drop_down))
        }
    }
}

private object Common {
    /**
     * Placeholder label shown for the selectors that have no bound filter value.
     */
    const val DEFAULT_TEXT = "全部"
}

/**
 * Returns state.value. Reading it inside a composable subscribes that scope to CustomerListState
 * changes, and inside a callback it returns the state at call time.
 */
private fun customerListState(state: State<CustomerListState>) = state.value

/**
 * Same as customerListState: returns the current value of the state.
 */
private fun currentState(state: State<CustomerListState>) = state.value

/**
 * Returns the flag's current value. Reading it during composition makes that scope recompose when
 * the flag changes.
 */
private fun isCampusPickerVisible(visible: MutableState<Boolean>) = visible.value

private fun isGradePickerVisible(visible: MutableState<Boolean>) = visible.value

private fun isStatusPickerVisible(visible: MutableState<Boolean>) = visible.value

/**
 * Writing the flag triggers recomposition of every scope that read it. This is how the campus
 * picker is shown or hidden.
 */
private fun setCampusPickerVisible(visible: MutableState<Boolean>, show: Boolean) { visible.value = show }

private fun setGradePickerVisible(visible: MutableState<Boolean>, show: Boolean) { visible.value = show }

private fun setStatusPickerVisible(visible: MutableState<Boolean>, show: Boolean) { visible.value = show }

/**
 * Used by the filter panel for the campus flag, which CustomerListScreen receives as
 * filterVisible.
 */
private fun setFilterVisible(visible: MutableState<Boolean>, show: Boolean) { visible.value = show }

/**
 * Used by the filter panel for the grade picker flag, which CustomerListScreen receives as
 * sortVisible.
 */
private fun setSortVisible(visible: MutableState<Boolean>, show: Boolean) { visible.value = show }

/**
 * Used by the filter panel for the status picker flag passed in as statusVisible.
 */
private fun setStatusVisible(visible: MutableState<Boolean>, show: Boolean) { visible.value = show }
