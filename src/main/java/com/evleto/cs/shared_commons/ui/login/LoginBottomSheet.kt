/*
 * Shows a modal bottom sheet with one tappable row per StudentInfo entry and reports the chosen
 * entry through onResult. LoginBottomSheet owns the sheet state and a coroutine scope used to
 * animate the sheet closed. CampusItem styles its own row, changing background, border and text
 * colour with its pressed state.
 */
package com.evleto.cs.shared_commons.ui.login

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.sheet.BottomSheetTitle

import kotlinx.coroutines.launch

/**
 * 登录底部弹窗
 */
@Composable
fun LoginBottomSheet(
    campus: List<StudentInfo>,
    onDismissRequest: () -> Unit = {},
    modifier: Modifier = Modifier,
    sheetState: SheetState = rememberModalBottomSheetState(),
    onResult: (StudentInfo) -> Unit
) {
    // Needed because SheetState.hide() is a suspend function; the scope is tied to this
    // composition.
    val scope = rememberCoroutineScope()

    // Hides the sheet, then reports the dismissal once the hide animation has finished
    fun dismiss() {
        // invokeOnCompletion also fires if the hide job is cancelled, so onDismissRequest runs
        // whether or not the animation finishes.
        scope.launch { sheetState.hide() }.invokeOnCompletion {
            onDismissRequest()
        }
    }

    // Swipe-down or outside taps make ModalBottomSheet call onDismissRequest directly, skipping
    // the hide animation in dismiss().
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        sheetState = sheetState,
        containerColor = appTheme.bgColor.bgWhite,
        dragHandle = null
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // The title's close action goes through dismiss(), so the sheet animates out before
            // onDismissRequest is called.
            BottomSheetTitle("") {
                dismiss()
            }
            Column(
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // An empty list leaves only the title visible.
                campus.forEach {
                    CampusItem(it) { info ->
                        dismiss()
                        // Runs right after the hide is launched, so the caller gets the selection
                        // before the animation ends and before onDismissRequest.
                        onResult(info)
                    }
                }
            }
        }
    }
}

@Composable
private fun CampusItem(info: StudentInfo, onClick: (StudentInfo) -> Unit) {
    val interSource = remember { MutableInteractionSource() }
    val pressed by interSource.collectIsPressedAsState()
    // Animates between the two theme colours whenever pressed flips.
    val backgroundColor by animateColorAsState(if (pressed) appTheme.bgColor.itemSelect else appTheme.bgColor.itemNormal)
    // Height follows width, so a 342dp-wide row is about 70dp tall (342 / 4.885714).
    val modifier = Modifier
        .fillMaxWidth()
        .aspectRatio(4.885714f)
        .background(backgroundColor, round10Dp)
        .let {
            // Only the border colour depends on pressed; width and shape stay the same.
            if (pressed) {
                it.border(1.dp, PreduColor.green2B, round10Dp)
            }
            else {
                it.border(1.dp, PreduColor.transparent, round10Dp)
            }
        }.onClick {
            onClick(info)
        }
    Box(
        modifier = modifier, contentAlignment = Alignment.Center
    ) {
        // The label joins studentName and campusName with a hyphen.
        Text(
            text = "${info.studentName}-${info.campusName}",
            color = if (pressed) appTheme.textColor.green else appTheme.textColor.gray33GrayAA,
            fontSize = 16.sp
        )
    }
}
