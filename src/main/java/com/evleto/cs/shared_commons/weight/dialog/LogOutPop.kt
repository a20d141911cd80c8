package com.evleto.cs.shared_commons.weight.dialog

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.evleto.cs.shared_commons.theme.appTheme

/**
 * Asks before logging out: confirming logs out, cancelling or dismissing closes the dialog.
 */
@Composable
fun LogOutPop(onClose: () -> Unit, onLoginOut: () -> Unit) {
    DialogCommon(
        confirmRequest = {
            onClose()
            onLoginOut()
        },
        onDismissRequest = onClose
    ) {
        Text("确定要退出登录吗？", color = appTheme.textColor.gray33GrayAA, fontSize = 14.sp, minLines = 2)
    }
}
