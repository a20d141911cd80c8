/*
 * Shows a modal bottom sheet offering two equal-width choices, camera and album, each drawn as an
 * icon above a label. Tapping camera first checks the camera permission: if it is granted, the
 * action runs through closeThen; otherwise a permission request is launched, and its result
 * callback calls onClickCamera. Album always goes through closeThen. dismiss hides the sheet in a
 * coroutine and runs its callback once that coroutine has finished.
 */
package com.evleto.cs.shared_commons.ui.image

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mohamedrejeb.calf.permissions.Permission
import com.mohamedrejeb.calf.permissions.isGranted
import com.mohamedrejeb.calf.permissions.rememberPermissionState
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.Image
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import qualenix.shared_commons.generated.resources.Res
import qualenix.shared_commons.generated.resources.img_album
import qualenix.shared_commons.generated.resources.img_camera

/**
 * The default sheetState is remembered inside this call. A caller that passes its own state can
 * also hide or show the sheet from outside.
 */
@Composable
fun AddImgTypeSheet(
    sheetState: SheetState = rememberModalBottomSheetState(),
    dismissWithCallback: Boolean = true,
    onDismissRequest: () -> Unit = {},
    onClickCamera: () -> Unit,
    onClickAlbum: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // This callback fires only after the request launched below returns. On a grant it calls
    // onClickCamera directly rather than through closeThen, so this code neither hides the sheet
    // nor calls onDismissRequest on that path.
    val cameraPermissionState = rememberPermissionState(Permission.Camera) { granted ->
        if (granted) onClickCamera()
    }
    // With dismissWithCallback the sheet hides and tells its caller it closed, then the action
    // runs; otherwise the action runs at once and the caller closes the sheet.
    val closeThen: (() -> Unit) -> Unit = { action ->
        if (dismissWithCallback) dismiss(scope, sheetState) { onDismissRequest(); action() } else action()
    }
    // The sheet calls onDismissRequest itself for swipe-down and scrim taps. With
    // dismissWithCallback, closeThen also calls it, so the caller hears about both kinds of
    // closing. The empty dragHandle removes the default handle.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        containerColor = appTheme.bgColor.bgWhite,
        dragHandle = {},
    ) {
        // Each item takes weight(1f), so the two items split the width left after 50dp of padding
        // on each side equally.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 50.dp, vertical = 25.dp),
            horizontalArrangement = Arrangement.spacedBy(5.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.Top
        ) {
            BtmItemView("相机", Res.drawable.img_camera) {
                // An already granted permission never raises the request callback, so the camera
                // action has to be called here directly. A permission request keeps the sheet, so
                // that its callback still arrives.
                if (cameraPermissionState.status.isGranted) {
                    closeThen(onClickCamera)
                } else {
                    cameraPermissionState.launchPermissionRequest()
                }
            }
            BtmItemView("相册", Res.drawable.img_album) {
                closeThen(onClickAlbum)
            }
        }
    }
}

/**
 * invokeOnCompletion runs when the job ends for any reason, including cancellation of scope, so
 * callback can run even if hide() did not finish.
 */
private fun dismiss(scope: CoroutineScope, sheetState: SheetState, callback: () -> Unit) {
    scope.launch {
        sheetState.hide()
    }.invokeOnCompletion {
        callback()
    }
}

@Composable
private fun RowScope.BtmItemView(text: String, res: DrawableResource, onClick: () -> Unit) {
    // onClick is applied before padding, so the 10dp padding lies inside the tappable area.
    Box(
        modifier = Modifier
            .weight(1f)
            .onClick { onClick() }
            .padding(10.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(res),
                modifier = Modifier.size(48.dp)
            )
            Text(text = text, color = PreduColor.green2B, fontSize = 14.sp)
        }
    }
}
