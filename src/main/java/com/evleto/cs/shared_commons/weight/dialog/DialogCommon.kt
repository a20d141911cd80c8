/*
 * Builds a shared confirm-style dialog: a rounded card with a title, the caller's content between
 * two divider lines, and a row of one or two outlined buttons. DialogCommon wraps this layout in a
 * Compose Dialog and uses DialogTitle for the heading. The caller keeps control of visibility:
 * neither button removes the dialog, they only invoke the caller's callbacks.
 */
package com.evleto.cs.shared_commons.weight.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.weight.HorizontalLine
import com.evleto.cs.shared_commons.weight.PreduOutlinedBtn
import com.evleto.cs.shared_commons.weight.dialogBtnHeight
import com.evleto.cs.shared_commons.weight.round20Dp

/**
 * To close the dialog, the caller must stop composing it. onDismissRequest defaults to a no-op, so
 * with the defaults a back press, an outside tap and the cancel button all leave the dialog open.
 * confirmRequest is only called and is never followed by a dismiss.
 */
@Composable
fun DialogCommon(
    confirmRequest: () -> Unit,
    title: String = "提示",
    confirm: String = "确定",
    dismiss: String = "取消",
    showCancel: Boolean = true,
    properties: DialogProperties = DialogProperties(),
    onDismissRequest: () -> Unit = {},
    content: @Composable () -> Unit
) {
    Dialog(onDismissRequest = onDismissRequest, properties = properties) {
        // The Column centres its children and spaces them 10dp apart. The button Row wraps its
        // content, so it sits centred: 104 + 20 + 104 = 228dp wide with the cancel button, and
        // 104dp without it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    appTheme.bgColor.bgCard,
                    round20Dp
                )
                .padding(horizontal = 26.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            DialogTitle(title)
            HorizontalLine()
            content()
            HorizontalLine()
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // With showCancel false only the confirm button shows, and the spacer goes with
                // it, leaving no stray gap.
                if (showCancel) {
                    PreduOutlinedBtn(
                        dismiss,
                        Modifier
                            .width(104.dp)
                            .height(dialogBtnHeight)
                    ) {
                        // The cancel button calls the same callback as a back press or an outside
                        // tap, so the caller cannot tell these three apart.
                        onDismissRequest()
                    }
                    Spacer(modifier = Modifier.width(20.dp))
                }
                PreduOutlinedBtn(
                    confirm,
                    Modifier
                        .width(104.dp)
                        .height(dialogBtnHeight)
                ) {
                    confirmRequest()
                }
            }
        }
    }
}

/**
 * Shared heading style, public so other dialogs can reuse it with their own modifier.
 */
@Composable
fun DialogTitle(
    title: String,
    modifier: Modifier = Modifier
) {
    Text(
        modifier = modifier,
        text = title,
        color = appTheme.textColor.gray33White,
        fontSize = 18.sp,
        fontWeight = FontWeight.W500
    )
}
