/*
 * Shows a modal bottom sheet with three actions for one handout file: preview, download and share.
 * Each row sends its type code (0, 1 or 2) to a remembered callback, which gives the code and the
 * file to the caller's onClick and then closes the sheet. The title's close button and the rows
 * share one sheet state and one coroutine scope. Dismiss hides the sheet before it reports the
 * dismissal, so the caller gets the click first and the dismissal only after the animation.
 */
package com.evleto.cs.shared_teacher.ui.handout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.Image
import com.evleto.cs.shared_commons.weight.HorizontalLine
import com.evleto.cs.shared_commons.weight.sheet.BottomSheetTitle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.painterResource

import qualenix.shared_teacher.generated.resources.Res
import qualenix.shared_teacher.generated.resources.data_download
import qualenix.shared_teacher.generated.resources.data_preview
import qualenix.shared_teacher.generated.resources.data_share

/**
 * 讲义文件预览，下载，分享
 */
@Composable
fun HandoutHandleFilePop(fileInfo: HandoutFileInfo, onDismissRequest: () -> Unit = {}, onClick: (Int, HandoutFileInfo) -> Unit) {
    // The state is held here so dismiss can animate the sheet closed instead of removing it at
    // once.
    val sheetState = rememberModalBottomSheetState()
    // hide() suspends, so it must run in a coroutine tied to this composition.
    val scope = rememberCoroutineScope()
    ModalBottomSheet(onDismissRequest = onDismissRequest, sheetState = sheetState, containerColor = appTheme.bgColor.bgWhite) {
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 14.dp)) {
            // Keyed on every captured value, so the close action is rebuilt rather than left stale
            // when any of them changes.
            val onDismiss = remember(scope, sheetState, onDismissRequest) {
                { dismiss(scope, sheetState, onDismissRequest) }
            }
            BottomSheetTitle("请选择", onDismiss)
            HorizontalLine()
            Column(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
                val modifier = Modifier.fillMaxWidth().height(35.dp)
                // The click is reported before the hide starts, so the caller receives the choice
                // even if the sheet leaves composition during the animation.
                val onItem = remember(onClick, fileInfo, scope, sheetState, onDismissRequest) {
                    { type: Int ->
                        onClick(type, fileInfo)
                        dismiss(scope, sheetState, onDismissRequest)
                    }
                }
                // Type 0 picks the preview label and icon, and the same code is what onClick
                // receives.
                HandoutHandleFileItemView(0, modifier, onItem) // 预览
                // Each row keeps its own remembered callback with the same keys. The three rows
                // differ only in the type they pass in.
                val onItem2 = remember(onClick, fileInfo, scope, sheetState, onDismissRequest) {
                    { type: Int ->
                        onClick(type, fileInfo)
                        dismiss(scope, sheetState, onDismissRequest)
                    }
                }
                HandoutHandleFileItemView(1, modifier, onItem2) // 下载
                val onItem3 = remember(onClick, fileInfo, scope, sheetState, onDismissRequest) {
                    { type: Int ->
                        onClick(type, fileInfo)
                        dismiss(scope, sheetState, onDismissRequest)
                    }
                }
                HandoutHandleFileItemView(2, modifier, onItem3) // 分享
            }
        }
    }
}

// Hides the sheet, then reports the dismissal once the hide animation has finished.
private fun dismiss(scope: CoroutineScope, sheetState: SheetState, onDismissRequest: () -> Unit) {
    // hide() suspends until the sheet animation ends or is interrupted.
    scope.launch {
        sheetState.hide()
    }.invokeOnCompletion {
        // invokeOnCompletion also runs when the job is cancelled, so the caller learns of the
        // dismissal even if the hide never finishes.
        onDismissRequest()
    }
}

/**
 * 讲义文件预览，下载，分享Item
 * @param type 类型 0 预览 1 下载 2 分享
 */
@Composable
private fun HandoutHandleFileItemView(type: Int, modifier: Modifier, onClick: (Int) -> Unit) {
    // Any type other than 0 or 1 falls to share. For example, 5 shows 分享 but still reports 5 to
    // onClick.
    val title = when (type) {
        0 -> "预览"
        1 -> "下载"
        else -> "分享"
    }
    val icon = when (type) {
        0 -> Res.drawable.data_preview
        1 -> Res.drawable.data_download
        else -> Res.drawable.data_share
    }
    // The whole row is the click target. The icon and text are centred as a group, 10.dp apart.
    Row(
        modifier = modifier.onClick {
            onClick(type)
        },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
    ) {
        Image(painterResource(icon), modifier = Modifier.size(16.dp))
        // A line height of 35.sp matches the 35.dp row height passed in, so the single line sits
        // vertically centred.
        Text(
            title,
            style = TextStyle(
                color = appTheme.textColor.gray33White,
                fontSize = 16.sp,
                lineHeight = 35.sp
            ),
        )
    }
}
