/*
 * Shows the points-redemption tip in a modal bottom sheet: a title, the tip text centred in green,
 * and a confirm button. The title's close action and the button both go through the private
 * dismiss helper, which first animates the sheet closed and only then calls onDismissRequest, so
 * the caller drops the sheet after the animation.
 */
package com.evleto.cs.shared_student.ui.points

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.weight.PreduGradientBtn
import com.evleto.cs.shared_commons.weight.btnHeight
import com.evleto.cs.shared_commons.weight.sheet.BottomSheetTitle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 积分兑换-弹窗
 * */
@Composable
fun RedemptionTipPop(
    tip: String, modifier: Modifier = Modifier, onDismissRequest: () -> Unit = {},
    sheetState: SheetState = rememberModalBottomSheetState(),
) {
    // SheetState.hide is a suspend function, so click callbacks need this composition-bound scope
    // to launch it.
    val scope = rememberCoroutineScope()
    // A swipe or outside tap calls onDismissRequest straight away, without the hide step that
    // dismiss adds.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        sheetState = sheetState,
        containerColor = appTheme.bgColor.bgWhite,
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The close action in the title plays the same hide-then-notify sequence as the
            // confirm button.
            BottomSheetTitle("积分兑换") { scope.dismiss(sheetState, onDismissRequest) }
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    tip,
                    color = PreduColor.green2B,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500
                )
            }
            // This spacer adds to the 10.dp spacedBy gap, leaving about 20.dp above the button.
            Spacer(Modifier.height(10.dp))
            PreduGradientBtn(
                "确定",
                Modifier
                    .height(btnHeight)
                    .fillMaxWidth()
            ) { scope.dismiss(sheetState, onDismissRequest) }
        }
    }
}

/**
 * Launches hide and attaches onDismissRequest as a completion handler, so it runs once the
 * coroutine ends, whether it finished normally, failed or was cancelled.
 */
private fun CoroutineScope.dismiss(state: SheetState, onDismissRequest: () -> Unit) {
    this
        .launch {
            state.hide()
        }
        .invokeOnCompletion {
            onDismissRequest()
        }
}
