/*
 * Shows a modal bottom sheet with a title row and three tappable rows for one training file. Each
 * row reports its action to the caller as an integer code with the file: 0 for the first row, 1
 * for the second and 2 for the third. After reporting, the sheet animates closed and then calls
 * onDismissRequest.
 */
package com.evleto.cs.shared_commons.ui.training

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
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
import com.evleto.cs.shared_commons.ui.training.training.TrainFileInfo
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.HorizontalLine
import com.evleto.cs.shared_commons.weight.sheet.BottomSheetTitle
import kotlinx.coroutines.launch

@ExperimentalMaterial3Api
@Composable
fun HandleFilePop(
    fileInfo: TrainFileInfo,
    onDismissRequest: () -> Unit = {},
    onClick: (Int, TrainFileInfo) -> Unit,
) {
    // With skipPartiallyExpanded set to false, the sheet may rest in a half-expanded state as well
    // as fully expanded.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = false
    )
    val scope = rememberCoroutineScope()
    // Hides the sheet first, then notifies the dismiss callback.
    fun dismiss() {
        // invokeOnCompletion fires whether hide() finishes or is cancelled, so onDismissRequest is
        // still called if the animation is interrupted.
        scope.launch { sheetState.hide() }.invokeOnCompletion {
            onDismissRequest()
        }
    }
    // Outside taps and swipes call onDismissRequest directly, without the hide animation that
    // dismiss() runs first.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        containerColor = appTheme.bgColor.bgWhite,
        dragHandle = null
    ) {
        // The 35.sp line height matches the 35.dp row height, which vertically centres single-line
        // labels.
        val textStyle = TextStyle(
            color = appTheme.textColor.gray33White,
            fontSize = 16.sp,
            lineHeight = 35.sp
        )
        // The remember keys are the values that dismiss() captures, so the cached lambda is
        // rebuilt when any of them changes rather than keeping a stale scope or callback.
        val onClose = remember(scope, sheetState, onDismissRequest) {
            { dismiss() }
        }
        // Order matters here: the caller gets code 0 while the sheet is still shown, and only then
        // does the hide begin.
        val onPreview = remember(onClick, fileInfo, scope, sheetState, onDismissRequest) {
            {
                onClick(0, fileInfo)
                dismiss()
            }
        }
        // Same pattern as onPreview, with code 1.
        val onDownload = remember(onClick, fileInfo, scope, sheetState, onDismissRequest) {
            {
                onClick(1, fileInfo)
                dismiss()
            }
        }
        // Same pattern as onPreview, with code 2.
        val onShare = remember(onClick, fileInfo, scope, sheetState, onDismissRequest) {
            {
                onClick(2, fileInfo)
                dismiss()
            }
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 20.dp)
        ) {
            // The title's close action goes through dismiss(), so closing here animates like the
            // three actions do.
            BottomSheetTitle("请选择", onClose)
            HorizontalLine()
            Column(Modifier) {
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(35.dp)
                        .onClick(onClick = onPreview),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "预览",
                        style = textStyle,
                    )
                }
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(35.dp)
                        .onClick(onClick = onDownload),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "下载",
                        style = textStyle,
                    )
                }
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(35.dp)
                        .onClick(onClick = onShare),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "分享",
                        style = textStyle,
                    )
                }
            }
        }
    }
}
