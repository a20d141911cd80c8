/*
 * Shows a dialog that holds one fixed remote image in a zoomable viewer. The painter loads the
 * image, and its intrinsic size seeds the zoom state. Once loading succeeds, the box takes the
 * image's width-to-height ratio; until then it stays square.
 */
package com.evleto.cs.shared_employee.ui.retired

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import coil3.compose.AsyncImagePainter

import com.evleto.cs.shared_commons.ui.image.image_viewer.ImageViewer
import com.evleto.cs.shared_commons.ui.image.image_viewer.zoomable.rememberZoomableState
import com.evleto.cs.shared_commons.ui.image.rememberImagePainter
import com.evleto.cs.shared_commons.weight.round10Dp

private val url =
    "https://cdn.example//data/cancelledCourse/CancelledCourseResourcesTip.png"

@Composable
fun RetiredTipDialog(
    properties: DialogProperties = DialogProperties(
        usePlatformDefaultWidth = true
    ),
    onDismissRequest: () -> Unit = {}
) {
    val painter = rememberImagePainter(url)
    val state = rememberZoomableState(painter.intrinsicSize)
    // Starting at 1f keeps the box square while the image is loading or if it fails.
    var aspectRatio by remember {
        mutableStateOf(1f)
    }
    // Adopt the image's own aspect ratio once its intrinsic size is known
    LaunchedEffect(painter.state.value is AsyncImagePainter.State.Success) {
        painter.intrinsicSize.run {
            // Skipping NaN sides keeps the 1f fallback instead of setting a NaN ratio.
            if (!width.isNaN() && !height.isNaN()) {
                // For example, 800 by 400 gives 2f, a box twice as wide as it is tall.
                aspectRatio = width / height
            }
        }

    }

    Dialog(
        onDismissRequest = { onDismissRequest() },
        properties = properties,
    ) {
        // The width fills the dialog, the height follows the ratio, and the corners are rounded.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(aspectRatio)
                .clip(round10Dp)
        ) {
            // The viewer uses the same painter whose load state drives the ratio above.
            ImageViewer(painter = painter, state = state)
        }

    }
}
