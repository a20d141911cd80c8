/*
 * Holds the screen state for composing and sending a batch SMS, with every change made through
 * setState copies of SMSState. loadConfig fills in the balance, config and unsubscribe suffix. The
 * selection methods change the chosen books or teclo codes and then call updateCount so phoneCount
 * matches them. sendSMS checks the signature, suffix and balance before calling batchSend. The
 * date and time methods each replace one half of selectLocalDateTime.
 */
package com.evleto.cs.shared_employee.ui.sms.send

import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.utils.time.now
import com.evleto.cs.shared_commons.utils.time.toLocalDateTime
import com.evleto.cs.shared_employee.base.BaseEmployeeViewModel
import kotlinx.coroutines.launch
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.plus

class SMSSendViewModel : BaseEmployeeViewModel<SMSState>(SMSState()) {

    val regex by lazy { "^【[\\u4e00-\\u9fa5]+】.+\$".toRegex() }

    public fun loadConfig(balance: Long) {
        viewModelScope.launch {
            // When getResp yields null, the state is left unchanged.
            getResp { smsConfig() }?.let { resp ->
                setState { copy(balance = balance, config = resp, unsubscribeText = resp.unsubscribeText) }
                // The config is stored first, so a non-empty message is shown as an error even
                // though the response was applied.
                if (resp.message.isNotEmpty()) {
                    showToastError(resp.message)
                }
            }
        }
    }

    public fun showDirectoryDialog(show: Boolean) {
        setState { copy(showDirectoryDialog = show) }
    }

    public fun updateSelect(books: List<Book>) {
        setState { copy(selectBooks = books) }
        showDirectoryDialog(false)
        updateCount()
    }

    public fun updateSelect(select: Boolean, code: String) {
        setState {
            val selects = this.selectTeclos.toMutableSet()
            if (select) {
                selects.add(code)
            } else {
                selects.remove(code)
            }
            return@setState copy(selectTeclos = selects)
        }
        updateCount()
    }

    public fun deleteSelect(book: Book) {
        setState {
            val selects = selectBooks.toMutableList()
            // Removes only the first element equal to book.
            selects.remove(book)
            return@setState copy(selectBooks = selects)
        }
        updateCount()
    }

    /**
     * Recounts recipients: it gathers the numbers of every selected book and keeps those whose
     * teclo is in selectTeclos. For example, books with 3 and 2 numbers, where 4 have selected
     * teclos, give phoneCount 4; an empty selectTeclos gives 0.
     */
    private fun updateCount() {
        setState {
            val numbers = mutableListOf<Number>()
            selectBooks.forEach { numbers.addAll(it.numbers) }
            val result = numbers.filter {
                selectTeclos.contains(it.teclo)
            }.toSet()
            return@setState copy(
                phoneCount = result.size,
            )
        }
    }

    fun sendSMS(content: String, pwd: String, smsCount: Int) {
        viewModelScope.launch {
            if (!content.matches(regex)) {
                showToastWarn("短信内容未包含签名，签名只能是中文，请用【】包裹")
                return@launch
            }
            // Checked only after the signature passes, so the user sees one warning at a time.
            if (!content.endsWith(state.value.unsubscribeText)) {
                showToastWarn("短信内容应以“${state.value.unsubscribeText}”结尾")
                return@launch
            }
            // The request is built before the balance check because the compared count is
            // req.smsCount, widened to Long to match balance.
            val req = SendReq.create(state.value, content, pwd, smsCount)
            if (req.smsCount.toLong() > state.value.balance) {
                showToastError("短信数量超过短信余额")
                return@launch
            }
            showLoading()
            getResp(req) { api, it ->
                api.batchSend(it)
            }?.let {
                showToastSuccess(it)
                // clearAll stays true until reset sets it back to false.
                setState { copy(clearAll = true) }
            }
            // Runs whether or not a response came back.
            dismissLoading()
        }
    }

    public fun showDatePicker(show: Boolean) {
        setState { copy(showDatePicker = show) }
    }

    public fun updateDate(selectedDateMillis: Long?) {
        // A null selection is ignored; otherwise only the date changes and the chosen time of day
        // is kept.
        selectedDateMillis?.let { time ->
            setState { copy(selectLocalDateTime = LocalDateTime(time.toLocalDateTime().date, this.selectLocalDateTime.time)) }

        }
    }

    public fun showTimePicker(show: Boolean) {
        setState { copy(showTimePicker = show) }
    }

    public fun updateTime(hour: Int, minute: Int) {
        setState {
            if (Platform.showLog) {
                val logger: BaseLogger = Log.log
                if (logger.config.minSeverity <= Severity.Error) {
                    logger.processLog(Severity.Error, "MyTag", null, "收到的时间为${hour}-${minute}")
                }
            }
            return@setState copy(
                selectLocalDateTime = LocalDateTime(this.selectLocalDateTime.date, LocalTime(hour, minute))
            )
        }
    }

    public fun updateDispatchNow(bool: Boolean) {
        setState {
            copy(dispatchNow = bool)
        }
    }

    /**
     * Fields not listed here, such as balance and config, keep their values.
     */
    public fun reset() {
        setState {
            val currentTime = LocalDateTime.now()
            return@setState copy(
                clearAll = false,
                selectBooks = listOf(),
                selectTeclos = setOf(),
                phoneCount = 0,
                unsubscribeText = "",
                showDirectoryDialog = false,
                dispatchNow = true,
                showDatePicker = false,
                showTimePicker = false,
                currentLocalDateTime = currentTime,
                fiveDaysLater = currentTime.date.plus(5L, DateTimeUnit.DAY),
                selectLocalDateTime = currentTime
            )
        }
    }
}
