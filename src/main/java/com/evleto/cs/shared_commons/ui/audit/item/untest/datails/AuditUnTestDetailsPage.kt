/*
 * Shows the review screen for one untested exam record. The screen collects the view model's
 * state, asks it to load the record for the given id, and runs the back callback once the state
 * sets its back flag. A summary card comes first, then an optional read-only cause section, an
 * optional review note input and optional reject/approve buttons. A tip dialog is shown over the
 * screen whenever the state holds a non-blank tip.
 */
package com.evleto.cs.shared_commons.ui.audit.item.untest.datails

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.paper.PaperDetail
import com.evleto.cs.shared_commons.weight.BtnLayout
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.HorizontalLine
import com.evleto.cs.shared_commons.weight.SubTitle
import com.evleto.cs.shared_commons.weight.input.MultiInput
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.round6Dp
import com.evleto.cs.shared_commons.weight.screen.BaseScreen
import com.evleto.cs.shared_commons.weight.sheet.NormalDialog

@Composable
fun AuditUnTestDetailsPage(
    id: String,
    viewModel: AuditUnTestDetailsViewModel,
    naviBack: () -> Unit
) {

    // Collection pauses while the lifecycle is below STARTED, so state changes made meanwhile only
    // show once the screen is visible again.
    val state = viewModel.state.collectAsStateWithLifecycle()

    // Keyed on id, so loading reruns only when the id changes; a blank id never reaches the view
    // model, and the screen then stays on the title bar alone.
    LaunchedEffect(id) {
        if (id.isNotBlank()) {
            viewModel.initId(id)
        }
    }

    // Keyed on the flag value, so the callback fires when it turns true; if it stays true,
    // recompositions do not call back a second time.
    LaunchedEffect(state.value.naviBack) {
        if (state.value.naviBack) naviBack()

    }

    BaseScreen(
        bgColor = appTheme.bgColor.bgGrayF3
    ) {

        CommonTitle(
            title = "未考试审核"
        ) {
            // The title's back action navigates directly without going through the view model
            // state.
            naviBack()
        }

        // Nothing below the title is drawn until the record detail is loaded, but the tip dialog
        // further down does not depend on it.
        state.value.paperDetail?.let {

            Column(
                modifier = Modifier.padding(
                    horizontal = 14.dp,
                    vertical = 12.dp
                ),
                verticalArrangement = Arrangement.spacedBy(18.dp)
            ) {

                AuditUnTestView(it)

                // Because this comparison can only be true when unTest is non-null, the input
                // below reads unTest.cause without a safe call.
                if (it.unTest?.unTestType == "1402") {

                    Column(
                        verticalArrangement = Arrangement.spacedBy(14.dp)
                    ) {

                        SubTitle("原因详情")

                        // Disabled, so it only displays the stored cause.
                        MultiInput(
                            value = it.unTest.cause,
                            enabled = false,
                            hint = "原因"
                        ) {

                            viewModel.updateAuditNote(it)
                        }
                    }
                }

                if (it.showAuditUnTestAudit()) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(14.dp)
                    ) {

                        SubTitle("审核备注")

                        // The note text comes from screen state rather than the record, and each
                        // edit is written back through updateAuditNote.
                        MultiInput(
                            value = state.value.auditNote,
                            hint = "请输入审核备注"
                        ) {

                            viewModel.updateAuditNote(it)
                        }
                    }
                }

                // Takes the leftover height of the column so the buttons sit below all content.
                Spacer(modifier = Modifier.weight(1f))

                if (it.showButtonStatus == "1") {
                    // Reject calls audit(false) and approve calls audit(true); the result reaches
                    // the screen only through later state changes such as a tip.
                    BtnLayout(
                        cancelStr = "拒绝",
                        confirmStr = "通过",
                        onCancelClick = {
                            viewModel.audit(false)
                        },
                        onConfirmClick = {
                            viewModel.audit(true)
                        }
                    )
                }
            }
        }

        if (state.value.tip.isNotBlank()) {
            // Confirm clears the tip first, which hides the dialog, and then calls submit;
            // dismissing only clears the tip, so nothing is submitted.
            NormalDialog(
                content = state.value.tip,
                confirmRequest = {
                    viewModel.showTipDialog("")
                    viewModel.submit()
                },
                onDismissRequest = {
                    viewModel.showTipDialog("")
                }
            )
        }
    }
}

/**
 * Draws the read-only summary card: task name, publish time, an optional type tag, a divider, and
 * the student, teacher and subject line.
 */
@Composable
private fun AuditUnTestView(detail: PaperDetail) {

    Column(
        modifier = Modifier
            .background(appTheme.bgColor.bgCard, round10Dp)
            .padding(14.dp)
    ) {

        Text(
            text = detail.taskName,
            color = appTheme.textColor.gray33GrayAA,
            fontSize = 16.sp,
            fontWeight = FontWeight.W600,
        )

        Text(
            text = detail.publishTime,
            color = appTheme.textColor.gray99Gray66,
            fontSize = 12.sp,
        )

        Spacer(modifier = Modifier.height(4.dp))

        // The tag is skipped when the type name is null or blank; its background is red when
        // paperInfo.audit equals "2" and green for any other value.
        detail.unTest?.unTestTypeName?.let { typeName ->

            if (typeName.isNotBlank()) {
                Text(
                    text = typeName,
                    modifier = Modifier
                        .background(
                            if (detail.paperInfo.audit == "2") PreduColor.redFF
                            else PreduColor.green80, round6Dp
                        )
                        .padding(horizontal = 10.dp, vertical = 2.dp),
                    color = PreduColor.white,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W500,
                )
            }
        }

        // The divider is wrapped in a full-width row so it can get vertical spacing above and
        // below.
        Row(modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp)) {
            HorizontalLine()
        }

        // Three equal-weight cells split the width into thirds, with start, center and end
        // alignment so the labels line up with both card edges.
        Row(modifier = Modifier.fillMaxWidth()) {

            Text(
                modifier = Modifier.weight(1f),
                text = "学员：${detail.paperInfo.studentName}",
                color = appTheme.textColor.gray66GrayAA,
                fontSize = 14.sp,
                textAlign = TextAlign.Start
            )

            Text(
                modifier = Modifier.weight(1f),
                text = "教师：${detail.paperInfo.teacherName}",
                color = appTheme.textColor.gray66GrayAA,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )

            Text(
                modifier = Modifier.weight(1f),
                text = "科目：${detail.paperInfo.subjectName}",
                color = appTheme.textColor.gray66GrayAA,
                fontSize = 14.sp,
                textAlign = TextAlign.End
            )
        }
    }
}
