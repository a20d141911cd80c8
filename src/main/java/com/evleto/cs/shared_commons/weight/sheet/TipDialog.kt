/*
 * Two thin wrappers over DialogCommon that show a text message in grey 14sp type. TipDialog turns
 * the cancel option off and passes no dismiss callback, so only the confirm action is handed over.
 * NormalDialog forwards onDismissRequest and leaves showCancel at DialogCommon's default.
 */
package com.evleto.cs.shared_commons.weight.sheet

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.weight.dialog.DialogCommon

@Composable
fun TipDialog(
    content: String,
    title: String = "提示",
    confirmRequest: () -> Unit
) {
    DialogCommon(
        confirmRequest = confirmRequest,
        title = title,
        showCancel = false
    ) {
        // With minLines = 2, a one-line message still takes two lines of height, so short and
        // two-line tips get the same dialog size.
        Text(
            text = content,
            color = appTheme.textColor.gray33GrayAA,
            fontSize = 14.sp,
            minLines = 2
        )
    }
}

@Composable
fun NormalDialog(
    content: String,
    title: String = "提示",
    confirmRequest: () -> Unit,
    onDismissRequest: () -> Unit
) {
    // Unlike TipDialog, showCancel is not set here, so DialogCommon's own default applies.
    DialogCommon(
        confirmRequest = confirmRequest,
        title = title,
        onDismissRequest = onDismissRequest,
    ) {
        Text(
            text = content,
            color = appTheme.textColor.gray33GrayAA,
            fontSize = 14.sp,
            minLines = 2
        )
    }
}
