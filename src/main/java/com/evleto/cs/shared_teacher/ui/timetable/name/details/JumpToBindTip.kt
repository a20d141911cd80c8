/*
 * Shows a confirmation dialog that puts the caller's subTip before a fixed question and adds a
 * checkbox row beneath it. The checkbox state lives only inside the dialog content, and every
 * toggle is written to SpUtils right away, so the stored flag changes even if the dialog is later
 * dismissed rather than confirmed.
 */
package com.evleto.cs.shared_teacher.ui.timetable.name.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.sp.SpUtils
import com.evleto.cs.shared_commons.weight.dialog.DialogCommon

@Composable
fun JumpToBindTip(
    subTip: String,
    onDismissRequest: () -> Unit,
    confirmRequest: () -> Unit
) {
    // confirmRequest goes in as DialogCommon's first positional argument, while onDismissRequest
    // is passed by name.
    DialogCommon(
        confirmRequest,
        onDismissRequest = onDismissRequest
    ) {
        // Remembered inside the dialog content, so it starts unchecked each time this content
        // enters composition; it is never read back from SpUtils.
        var checkValue by remember { mutableStateOf(false) }
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The subTip string is interpolated ahead of the fixed question, centered across the
            // full width.
            Text(
                text = "$subTip,是否去绑定课次?",
                modifier = Modifier.fillMaxWidth(),
                color = appTheme.textColor.gray33GrayAA,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                lineHeight = 45.sp
            )

            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Both true and false are saved, so unchecking overwrites an earlier true.
                Checkbox(
                    checked = checkValue,
                    onCheckedChange = {
                        checkValue = it
                        // Persist the "don't show again" choice
                        SpUtils.saveBoolean("predu-neverShowJumpToBind", it)
                    },
                    modifier = Modifier.size(40.dp)
                )
                // Only the Checkbox handles clicks, so tapping this label does not toggle it.
                Text(
                    text = "不再提示",
                    color = appTheme.textColor.gray33GrayAA,
                    fontSize = 14.sp
                )
            }
        }
    }
}
