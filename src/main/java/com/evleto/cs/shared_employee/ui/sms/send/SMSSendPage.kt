/*
 * Builds a screen for writing a text message and sending it to chosen recipient groups. It reads
 * everything it shows from SMSSendViewModel's state flow and sends every user action back as a
 * view-model call. The message body lives in a local TextFieldState, and derived states compute
 * the error flag and the per-recipient segment count from it. Effects keep the unsubscribe suffix
 * appended and wipe the field when state.clearAll turns true, and loadConfig reruns whenever
 * balance changes. The recipient, date and time dialogs are drawn only while their show flags in
 * state are set, and private composables below render the option rows, the input with its counter,
 * and the date and time buttons.
 */
package com.evleto.cs.shared_employee.ui.sms.send

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.delete
import androidx.compose.foundation.text.input.maxLength
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldLabelPosition
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerDialog
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atTime
import kotlinx.datetime.toInstant
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel

import com.evleto.cs.shared_commons.commons.DicBean
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.utils.time.preduTimeZone
import com.evleto.cs.shared_commons.utils.time.toHourMine
import com.evleto.cs.shared_commons.weight.Icon
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_employee.ui.sms.SMSGradientBtn
import com.evleto.cs.shared_employee.ui.sms.TextInfoTitle
import com.evleto.cs.shared_employee.ui.sms.TextNormal

import qualenix.shared_employee.generated.resources.Res
import qualenix.shared_employee.generated.resources.sms_delete

//一条短信字数
private const val firstSMSMaxLength = 70

//短信最大字数
private const val SMSMaxLength = 2 * firstSMSMaxLength - 6

/**
 * balance only feeds loadConfig, and the figure shown on screen comes from state.balance. pwd is
 * only forwarded to sendSMS, and onSendSuccess runs after the view model raises clearAll and the
 * field has been reset.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SMSSendPage(
    balance: Long,
    pwd: String,
    viewModel: SMSSendViewModel = koinViewModel(),
    onSendSuccess: () -> Unit
) {

    // Collection pauses while the lifecycle is below STARTED; every read of state below sees the
    // latest value emitted while active.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // 输入内容
    val textFieldState = rememberTextFieldState()
    // 内容不为空且未以退订后缀结尾时提示错误
    val isError by remember {
        // Reading state inside derivedStateOf makes the flag recompute when either the text or
        // unsubscribeText changes. The trim means trailing whitespace after the suffix still
        // counts as ending with it.
        derivedStateOf {
            textFieldState.text.isNotBlank() && !textFieldState.text.trim().endsWith(state.unsubscribeText)
        }
    }

    val smsCount by remember {
        derivedStateOf {
            // Segments come from the trimmed length: 0 gives 0, 1 to 70 gives 1, and anything
            // longer gives 2. For example, 71 trimmed characters cost 2 per recipient, and the
            // 134-character input cap keeps 2 as the highest value.
            when (textFieldState.text.trim().length) {
                0 -> 0
                in 1..firstSMSMaxLength -> 1
                else -> 2
            }
        }
    }

    val selectLocalDateTime = state.selectLocalDateTime

    // The lambda is invoked immediately, so the picker opens on the date in
    // state.selectLocalDateTime, given as UTC midnight of that date.
    val datePickerState = rememberDatePickerState(initialSelectedDateMillis = {
        selectLocalDateTime.date.atStartOfDayIn(
            TimeZone.UTC
        ).toEpochMilliseconds()
    }(),
        yearRange = state.currentLocalDateTime.year..state.fiveDaysLater.year,
        selectableDates = object : SelectableDates {
            // Lower bound in epoch millis is the start of the current date in preduTimeZone, and
            // the upper bound is 23:59 on state.fiveDaysLater in the same zone. Both are computed
            // once, when this object is built.
            val nowMidnightLong =
                state.currentLocalDateTime.date.atStartOfDayIn(preduTimeZone)
                    .toEpochMilliseconds()
            val fiveDaysLaterLong =
                state.fiveDaysLater.atTime(23, 59, 0, 0).toInstant(preduTimeZone)
                    .toEpochMilliseconds()

            // A day is offered only if the picker's UTC millis fall between the two bounds,
            // inclusive at both ends.
            override fun isSelectableDate(utcTimeMillis: Long): Boolean {
                return utcTimeMillis <= fiveDaysLaterLong && nowMidnightLong <= utcTimeMillis
            }

            // Allows every year from the current one through fiveDaysLater's year inclusive, so a
            // window that crosses a year boundary allows two years.
            override fun isSelectableYear(year: Int): Boolean {
                val currentLocalDateTime = state.currentLocalDateTime
                return year <= state.fiveDaysLater.year && currentLocalDateTime.year <= year
            }
        })

    // Opens on the current hour and minute from state, in 24-hour mode; only a confirmed choice
    // reaches updateTime.
    val timePickerState = rememberTimePickerState(
        initialHour = state.currentLocalDateTime.hour,
        initialMinute = state.currentLocalDateTime.minute,
        is24Hour = true
    )

    // Runs on first composition and again each time the balance argument changes.
    LaunchedEffect(balance) {
        viewModel.loadConfig(balance)
    }

    // Each time unsubscribeText changes to a non-blank value, it is appended to whatever the field
    // already holds, unless the field already ends with it.
    LaunchedEffect(state.unsubscribeText) {
        if (state.unsubscribeText.isNotBlank() && !textFieldState.text.endsWith(state.unsubscribeText)) {
            textFieldState.edit {
                append(state.unsubscribeText)
            }
        }
    }

    LaunchedEffect(state.clearAll) {
        // When clearAll is raised, the field is emptied and refilled with only the suffix.
        // placeCursorAfterCharAt(-1) puts the cursor at index 0, so new typing goes in front of
        // the suffix. reset runs before onSendSuccess is called.
        if (state.clearAll) {
            textFieldState.edit {
                delete(0, length)
                append(state.unsubscribeText)
                placeCursorAfterCharAt(-1)
            }
            viewModel.reset()
            onSendSuccess()
        }
    }

    // Outer column: the scrolling form on top and the send button pinned underneath it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(bottom = 10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // weight(1f) gives the form all the height the button leaves free, and the form scrolls
        // within that space.
        Column(
            modifier = Modifier.fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Row {
                TextInfoTitle("短信余额: ")
                TextNormal(state.balance.toString(), color = PreduColor.green2B)
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                TextInfoTitle("发送对象")
                // The link text changes once any group is chosen, but both versions open the same
                // directory dialog.
                TextNormal(
                    if (state.selectBooks.isNotEmpty()) "重新选择" else "选择",
                    modifier = Modifier.onClick {
                        viewModel.showDirectoryDialog(true)
                    },
                    color = PreduColor.green2B
                )
            }
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(5.dp)
            ) {
                // With no group chosen, a full-width prompt stands in for the list and also opens
                // the dialog.
                if (state.selectBooks.isEmpty()) {
                    TextNormal(
                        "请选择发送对象",
                        modifier = Modifier.fillMaxWidth()
                            .padding(vertical = 16.dp)
                            .onClick {
                                viewModel.showDirectoryDialog(true)
                            },
                        color = PreduColor.green2B
                    )
                } else {
                    // Each chosen group gets a row whose delete icon passes that group to
                    // deleteSelect.
                    state.selectBooks.forEach { book ->
                        SelectBookItemView(book) { book ->
                            viewModel.deleteSelect(book)
                        }
                    }
                }
            }

            TextInfoTitle("发送范围")

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Nothing is drawn until config is loaded. Each option shows whether its code is
                // in selectTeclos, and a tap sends the toggled value with the code to
                // updateSelect.
                state.config?.teclos?.forEach { dic ->
                    val checked = state.selectTeclos.contains(dic.code)
                    TeclosItemView(dic, checked) { checked, key ->
                        viewModel.updateSelect(checked, key)
                    }
                }
            }
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                TextInfoTitle("已选数量")
                TextNormal(state.phoneCount.toString(), color = PreduColor.green2B)
            }


            TextInfoTitle("短信内容")

            // The segment count and error flag passed here come from the derived states above, so
            // the counter and the field outline update as the user types.
            SMSInput(textFieldState, state.phoneCount, smsCount, isError, state.unsubscribeText)

            Row {
                TextInfoTitle("定时设置")
                TextNormal("(5分钟内定时无效)", color = PreduColor.green2B)
            }
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    SendTypeView(
                        "立即发送", state.dispatchNow, Modifier.selectable(
                            selected = state.dispatchNow, onClick = {
                                viewModel.updateDispatchNow(true)
                            })
                    )
                    // This option's radio shows !dispatchNow, so exactly one of the two is ever
                    // checked; each row calls updateDispatchNow with its own value.
                    SendTypeView(
                        "定时发送", !state.dispatchNow, Modifier.selectable(
                            selected = !state.dispatchNow, onClick = {
                                viewModel.updateDispatchNow(false)
                            })
                    )
                }
                // The date and time buttons appear only in scheduled mode. They show
                // state.selectLocalDateTime rather than the picker states, so they change only
                // after a dialog is confirmed.
                if (!state.dispatchNow) {
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        TimeBtnLayout(
                            "日期：", state.selectLocalDateTime.date.toString(),
                            onClick = { viewModel.showDatePicker(true) })

                        TimeBtnLayout(
                            "时间：", state.selectLocalDateTime
                                .time.toHourMine(), onClick = { viewModel.showTimePicker(true) })
                    }
                }
            }
        }

        // Enabled only when phoneCount is non-zero. The trimmed text is sent together with pwd and
        // the segment count computed above.
        SMSGradientBtn("发送", enable = state.phoneCount != 0, onClick = {
            viewModel.sendSMS(textFieldState.text.trim().toString(), pwd, smsCount)
        })
    }
    state.config?.books?.let {
        // The recipient dialog needs loaded books, at least one book and the show flag all at
        // once; otherwise it is not composed.
        if (state.showDirectoryDialog && it.isNotEmpty()) {
            SelectDirectoryDialog(it, state.selectBooks, {
                viewModel.showDirectoryDialog(false)
            }) { book ->
                viewModel.updateSelect(book)
            }
        }
    }

    if (state.showDatePicker) {
        DatePickerDialog(onDismissRequest = { viewModel.showDatePicker(false) }, confirmButton = {
            DateTimeDialogBtn("确定") {
                // selectedDateMillis may be null if no day is picked; it is passed on unchanged,
                // and the dialog closes afterwards in either case.
                viewModel.updateDate(datePickerState.selectedDateMillis)
                viewModel.showDatePicker(false)
            }
        }, dismissButton = {
            DateTimeDialogBtn("取消") {
                viewModel.showDatePicker(false)
            }
        }) {
            DatePicker(datePickerState)
        }
    }

    if (state.showTimePicker) {
        TimePickerDialog(onDismissRequest = { viewModel.showTimePicker(false) }, confirmButton = {
            DateTimeDialogBtn("确定") {
                // Hour and minute are read from the picker at confirm time. Cancelling or
                // dismissing leaves state unchanged but keeps the picker's current position.
                viewModel.updateTime(timePickerState.hour, timePickerState.minute)
                viewModel.showTimePicker(false)
            }
        }, title = {
        }, dismissButton = {
            DateTimeDialogBtn("取消") {
                viewModel.showTimePicker(false)
            }
        }) {
            TimePicker(timePickerState)
        }
    }
}

/**
 * The radio's onClick is null, so a click on the row is the only input. The row reports the
 * opposite of checked along with item.code, and the caller decides the new selection.
 */
@Composable
private fun TeclosItemView(
    item: DicBean,
    checked: Boolean,
    modifier: Modifier = Modifier,
    onCheckedChange: ((Boolean, String) -> Unit)
) {
    Row(
        modifier = modifier.onClick {
            onCheckedChange(!checked, item.code)
        },
        verticalAlignment = Alignment.CenterVertically
    ) {
        TextNormal(item.value)
        RadioButton(
            selected = checked,
            onClick = null
        )
    }
}

/**
 * The radio is display-only; all selection behaviour comes from the modifier the caller passes in.
 */
@Composable
private fun SendTypeView(
    value: String,
    checked: Boolean,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        TextNormal(value)

        RadioButton(
            selected = checked,
            onClick = null
        )
    }
}

/**
 * Shows bookName with its count in brackets; for example, a count of 12 appears as (12个).
 * weight(1f) on the label keeps the 20 dp delete icon at the right edge.
 */
@Composable
private fun SelectBookItemView(item: Book, onDelete: ((Book) -> Unit)) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        TextNormal(
            item.bookName + "(${item.count}个)",
            modifier = Modifier.weight(1f)
        )

        Icon(
            painterResource(Res.drawable.sms_delete), modifier = Modifier
                .size(20.dp)
                .onClick {
                    onDelete(item)
                },
            tint = appTheme.textColor.gray33GrayAA
        )
    }
}

/**
 * maxLength rejects edits that would push the raw text, spaces included, past 134 characters,
 * while the counter below reports the trimmed length. The outline turns to its error style when
 * isError is true.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SMSInput(
    inputState: TextFieldState,
    phoneCount: Int,
    smsCount: Int,
    isError: Boolean,
    unsubscribeStr: String
) {
    Column {
        OutlinedTextField(
            state = inputState,
            modifier = Modifier.fillMaxWidth(),
            labelPosition = TextFieldLabelPosition.Attached(),
            label = {
                TextNormal(
                    "短信以\"【签名】\"开头,以\"$unsubscribeStr\"结尾",
                    color = appTheme.textColor.gray99Gray66
                )
            },
            isError = isError,
            inputTransformation = InputTransformation.maxLength(SMSMaxLength),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            lineLimits = TextFieldLineLimits.MultiLine(minHeightInLines = 7)
        )
        // The length is recomputed here from the trimmed text, so it matches the value smsCount
        // was derived from.
        TextInfo(phoneCount, inputState.text.trim().length, smsCount)
    }
}

/**
 * The ColumnScope receiver is needed for align(Alignment.End). With phoneCount 3 and smsCount 2,
 * the line reads "消耗3 * 2 = 6条短信", with the figures in green.
 */
@Composable
private fun ColumnScope.TextInfo(
    phoneCount: Int,
    length: Int,
    smsCount: Int
) {
    val textCount = buildAnnotatedString {
        append("已输入")
        withStyle(
            SpanStyle(color = PreduColor.green2B)
        ) {
            append(length.toString())
        }
        append("/$SMSMaxLength,消耗")
        withStyle(
            SpanStyle(color = PreduColor.green2B)
        ) {
            val useCount = phoneCount * smsCount
            append("$phoneCount * $smsCount = ${useCount}")
        }
        append("条短信")
    }
    Text(
        text = textCount,
        modifier = Modifier.align(Alignment.End),
        color = appTheme.textColor.gray33GrayAA,
        textAlign = TextAlign.End
    )
}

/**
 * The RowScope receiver supplies weight(1f), so the date and time buttons split the row equally.
 * The bordered 38 dp box shows value and forwards taps to onClick.
 */
@Composable
private fun RowScope.TimeBtnLayout(title: String, value: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier.weight(1f),
        verticalAlignment = Alignment.CenterVertically
    ) {
        TextNormal(title)

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(38.dp)
                .border(
                    1.dp,
                    PreduColor.green2B,
                    round10Dp
                )
                .padding(4.dp)
                .onClick {
                    onClick()
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            TextNormal(value, modifier = Modifier.padding(horizontal = 10.dp))
        }
    }
}

/**
 * Shared by the confirm and cancel slots of both picker dialogs.
 */
@Composable
private fun DateTimeDialogBtn(value: String, onClick: () -> Unit) {
    TextButton(onClick = onClick) {
        TextNormal(value)
    }
}
