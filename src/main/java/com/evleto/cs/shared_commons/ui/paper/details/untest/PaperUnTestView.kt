/*
 * Renders a form for recording why a paper was not tested, drawing everything from the state flow
 * of PaperUnTestViewModel. PaperUnTestView passes the incoming detail to the view model, lists the
 * test types from state as radio rows through UnTestItem, and sends selection, cause text, submit
 * and upload confirmation back to view model methods. Navigation back happens only when
 * state.naviBack becomes true. A confirmation dialog shows whenever uploadTip is not blank.
 */
package com.evleto.cs.shared_commons.ui.paper.details.untest

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.evleto.cs.shared_commons.commons.DicBean
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.paper.PaperDetail
import com.evleto.cs.shared_commons.ui.record.details.child.EnableRoundInput
import com.evleto.cs.shared_commons.ui.record.details.child.LayoutInputType
import com.evleto.cs.shared_commons.weight.HorizontalLine
import com.evleto.cs.shared_commons.weight.PreduGradientBtn
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.sheet.NormalDialog

@Composable
fun PaperUnTestView(
    detail: PaperDetail?, viewModel: PaperUnTestViewModel, naviBack: () -> Unit
) {

    val state = viewModel.state.collectAsStateWithLifecycle()
    // Keyed on detail, so the view model is refreshed each time a different detail arrives; a null
    // detail leaves the state unchanged.
    LaunchedEffect(detail) {
        detail?.apply {
            viewModel.updateState(this)
        }
    }

    // Keyed on the flag, so naviBack runs once when it turns true rather than on every
    // recomposition.
    LaunchedEffect(state.value.naviBack) {
        if (state.value.naviBack) naviBack()
    }

    // SpaceBetween pushes the submit button to the bottom, away from the type list.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 14.dp, vertical = 18.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(18.dp)
        ) {
            Text(
                "未考试类型",
                color = appTheme.textColor.blackWhite,
                fontSize = 16.sp,
                fontWeight = FontWeight.W600
            )
            Column(
                Modifier
                    .fillMaxWidth()
                    .background(appTheme.bgColor.bgCard, round10Dp)
                    .padding(horizontal = 16.dp)
            ) {
                // Every row gets the same cause string, but only the selected row can show it; a
                // row's radio is enabled only when its code is in enableList and canEdit is true.
                state.value.testTypeList.forEach {
                    UnTestItem(
                        it,
                        state.value.selectCode,
                        state.value.enableList.contains(it.code),
                        state.value.canEdit,
                        state.value.cause,
                        viewModel::updateSelect,
                        viewModel::updateCase
                    )
                    HorizontalLine()
                }

            }
        }
        // When the state is not editable, the submit button is removed rather than disabled.
        if (state.value.canEdit) {

            PreduGradientBtn(
                "提交", Modifier
                    .height(40.dp)
                    .fillMaxWidth(), onClick = viewModel::submitUnTest
            )
        }

        // The dialog is hidden by clearing uploadTip through showUploadTip("") on dismiss;
        // confirming calls uploadUnTest instead.
        if (state.value.uploadTip.isNotBlank()) {
            val tip = state.value.uploadTip
            NormalDialog(
                content = tip, confirmRequest = viewModel::uploadUnTest, onDismissRequest = {
                    viewModel.showUploadTip("")
                })
        }
    }
}


/**
 * Draws one radio row for a dictionary entry, labelled with its value, plus an optional cause
 * input below it.
 */
@Composable
private fun UnTestItem(
    bean: DicBean,
    selectCode: String,
    enable: Boolean,
    canEdit: Boolean,
    cause: String,
    onUpdateCheck: (String) -> Unit,
    onUpdateCase: (String) -> Unit
) {
    Column {
        Row(
            Modifier
                .fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                bean.value,
                color = appTheme.textColor.gray66GrayAA,
                fontSize = 14.sp,
                lineHeight = 45.sp
            )
            // A row is checked when its code equals selectCode, so exactly one row matches when
            // selectCode equals one of the codes, and none when it is empty.
            RadioButton(
                bean.code == selectCode,
                onClick = { onUpdateCheck(bean.code) },
                modifier = Modifier.size(20.dp),
                enabled = canEdit && enable
            )
        }

        // The cause input appears only under the selected row, and only when the selected code is
        // "1402"; selecting any other code shows no input.
        if (bean.code == selectCode && selectCode == "1402") {
            EnableRoundInput(
                cause,
                canEdit,
                "请输入具体原因",
                inputType = LayoutInputType.Multi
            ) { node ->
                onUpdateCase(node)
            }

            Spacer(Modifier.height(15.dp))
        }
    }
}
