/*
 * Shows an editable customer form and a button row, all driven by the state collected from
 * CustomerInfoViewModel. The id and status code reach the view model through launched effects.
 * Every field edit or picker choice goes back through a view model update method, so the screen
 * redraws only from new state. One nullable popStatus decides which bottom picker, if any, is
 * open, and the picker hands back an index into the matching config list. Leaving the page is
 * signalled by a naviBack flag in the state, not by a direct call.
 */
package com.evleto.cs.shared_employee.ui.customer.details.info

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.evleto.cs.shared_commons.weight.PreduGradientBtn
import com.evleto.cs.shared_commons.weight.call.CallLogItem
import com.evleto.cs.shared_commons.weight.call.ReadCallLogView
import com.evleto.cs.shared_commons.weight.dialog.CommonBottomPop
import com.evleto.cs.shared_commons.weight.input.InputType

@Composable
fun CustomerInfoView(
    id: String,
    statusCode: String,
    viewModel: CustomerInfoViewModel,
    onCustomerNameUpdate: (String) -> Unit = {},
    naviBack: () -> Unit,
) {

    // Reading state.value inside composition and inside lambdas always gives the newest state, and
    // collection pauses while the lifecycle is below STARTED.
    val state = viewModel.state.collectAsStateWithLifecycle()

    // Re-runs whenever id changes, so switching customers reloads the data. A blank id (a new
    // customer) starts from an empty form, since the view model outlives this page.
    LaunchedEffect(id) {
        if (id.isNotBlank()) {
            viewModel.loadData(id, onCustomerNameUpdate)
        } else viewModel.setState { copy(viewData = CustomerViewData()) }
    }

    // Keyed on statusCode, so each new non-blank code from the caller is forwarded once. A blank
    // code leaves the state as it is.
    LaunchedEffect(statusCode) {
        if (statusCode.isNotBlank()){
            viewModel.updateStatusCode(statusCode)
        }
    }



    // Keyed on the flag's value, so naviBack() runs only when naviBack changes to true. The flag
    // is cleared first, so the next page using this view model does not leave at once.
    LaunchedEffect(state.value.naviBack) {
        if (state.value.naviBack) viewModel.setState { copy(naviBack = false) }.also { naviBack() }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.Start
    ) {

        // This snapshot goes to ButtonLayout. The call callback below reads
        // state.value.viewData.offset when it runs instead, so it gets the offset current at that
        // moment, not the one from this composition.
        val viewData = state.value.viewData

        state.value.viewData.run {

            // Every field takes the same enable flag, so when it is false the whole form is
            // read-only and ButtonLayout also hides the save button.
            CustomerDetailsInfoItem(
                title = "学员姓名：",
                value = this.customerName,
                maxLength = 5,
                enabled = this.enable,
                onValueChange = {
                    viewModel.updateStudentName(it)
                }
            )

            CustomerDetailsInfoItem(
                title = "联系电话：",
                value = this.phone,
                inputType = InputType.Phone,
                maxLength = 11,
                enabled = this.enable,
                onValueChange = {
                    viewModel.updatePhone(it)
                }
            )

            // Picker rows use InfoType.Text with onClick instead of onValueChange. The click only
            // sets popStatus, which makes the CommonBottomPop below appear.
            CustomerDetailsInfoItem(
                title = "电话关系：",
                value = this.phoneRel.value,
                infoType = InfoType.Text,
                enabled = this.enable,
                onClick = {
                    viewModel.updatePopStatus(PopStatus.PhoneRel)
                }
            )

            CustomerDetailsInfoItem(
                title = "公校名称：",
                value = this.schoolName,
                enabled = this.enable,
                onValueChange = {
                    viewModel.updateSchoolName(it)
                }
            )

            CustomerDetailsInfoItem(
                title = "就读年级：",
                value = this.gradeCode.value,
                infoType = InfoType.Text,
                enabled = this.enable,
                onClick = {
                    viewModel.updatePopStatus(PopStatus.Grade)
                }
            )

            CustomerDetailsInfoItem(
                title = "客户来源：",
                value = this.customerSource.value,
                infoType = InfoType.Text,
                enabled = this.enable,
                onClick = {
                    viewModel.updatePopStatus(PopStatus.Source)
                }
            )

            // With no onClick or onValueChange and showMore off, this row only displays the
            // customer type and offers no way to change it here.
            CustomerDetailsInfoItem(
                title = "客户类型：",
                value = this.customerStatus.value,
                infoType = InfoType.Text,
                showMore = false,
                enabled = this.enable
            )

            // ifBlank turns a whitespace-only note such as "  " into an empty field.
            CustomerDetailsInfoItem(
                title = "备注：",
                value = this.note.ifBlank { "" },
                infoType = InfoType.MultiInput,
                maxLength = 200,
                enabled = this.enable,
                onValueChange = {
                    viewModel.updateNode(it)
                }
            )

            ButtonLayout(
                viewData = viewData,
                onSubmitClick = {
                    viewModel.updateCustomerInfo()
                },
                onCallClick = { customerCode, phoneVt, callLog ->
                    viewModel.updateCallLog(
                        customerCode, phoneVt, state.value.viewData.offset, callLog
                    )
                }
            )
        }

        // A null popStatus means no picker is shown. The three when blocks must stay in step: the
        // title, the selected label and the list all come from the same status. The callback sends
        // back only an index, so picking the third grade sends index 2 with PopStatus.Grade.
        state.value.popStatus?.let { popStatus ->
            CommonBottomPop(
                title = when (popStatus) {
                    PopStatus.Grade -> "选择就读年级"
                    PopStatus.PhoneRel -> "选择电话关系"
                    PopStatus.Source -> "选择客户来源"
                },
                selectValue = when (popStatus) {
                    PopStatus.Grade -> state.value.viewData.gradeCode.value
                    PopStatus.PhoneRel -> state.value.viewData.phoneRel.value
                    PopStatus.Source -> state.value.viewData.customerSource.value
                },
                list = when (popStatus) {
                    PopStatus.Grade -> state.value.config.grades
                    PopStatus.PhoneRel -> state.value.config.customerRel
                    PopStatus.Source -> state.value.config.customerSource
                }.map { it.value },
                onDismissRequest = {
                    viewModel.dismissPop()
                },
                callback = {
                    viewModel.updateInfo(
                        popStatus = popStatus,
                        index = it
                    )
                }
            )
        }
    }
}

/**
 * Both buttons share weight(1f), so a lone visible button fills the row and two buttons split it
 * evenly.
 */
@Composable
private fun ButtonLayout(
    viewData: CustomerViewData,
    onSubmitClick: () -> Unit,
    onCallClick: (customerCode: String, phoneVt: Int, log: CallLogItem) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(24.dp),
        verticalAlignment = Alignment.Top
    ) {
        val btnModifier = Modifier
            .weight(1f)
            .height(40.dp)
        if (viewData.enable) {
            PreduGradientBtn(
                text = "保存",
                modifier = btnModifier,
                onClick = { onSubmitClick() }
            )
        }

        // This early return leaves the Row content after the save button has been placed. A
        // customer without a code therefore gets no dial button.
        if (viewData.customerCode.isBlank()) return@Row

        // The filter is built once, and its phoneVt is reused in the callback. The phoneVt
        // reported with a call log therefore matches the filter handed to ReadCallLogView.
        val callFilterInfo = viewData.toCallLogFilter()

        // The trailing lambda receives an onclick action from ReadCallLogView, and the dial button
        // uses it as is. When callback later delivers a CallLogItem, it is forwarded with the
        // customer code and phoneVt.
        ReadCallLogView(
            filter = callFilterInfo,
            callback = { callLog ->
                onCallClick(
                    viewData.customerCode,
                    callFilterInfo.phoneVt,
                    callLog
                )
            }
        ) { onclick ->
            PreduGradientBtn(
                text = "拨号跟踪",
                modifier = btnModifier,
                onClick = onclick
            )
        }
    }
}
