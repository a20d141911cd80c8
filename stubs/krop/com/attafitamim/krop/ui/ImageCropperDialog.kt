// Stand-in for krop's dialog (com.attafitamim.krop:ui), which is not served here: the image with
// the crop frame, which a drag moves (or resizes from a corner, keeping a locked ratio), and
// 取消 / 确定 buttons that end the crop.
package com.attafitamim.krop.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.attafitamim.krop.core.crop.CropState
import com.attafitamim.krop.core.crop.CropperStyle
import com.attafitamim.krop.core.crop.cropperStyle

@Composable
fun ImageCropperDialog(state: CropState, style: CropperStyle = cropperStyle()) {
    LaunchedEffect(state, style) { state.lockAspectRatio(style.aspectRatios.firstOrNull()) }
    val image = remember(state) { state.bitmap.asImageBitmap() }
    Dialog(onDismissRequest = { state.done(false) }, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Column(Modifier.fillMaxSize().background(Color.Black), verticalArrangement = Arrangement.Center) {
            Box(
                Modifier.fillMaxWidth().weight(1f, fill = false)
                    .aspectRatio(state.bitmap.width.toFloat() / state.bitmap.height)
            ) {
                Image(image, null, Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
                Canvas(Modifier.fillMaxSize().pointerInput(state) {
                    var corner = false
                    // In this stub a drag that starts within 32 dp of the frame's bottom-right
                    // corner resizes from that corner, and any other drag moves the frame; the
                    // image cannot be panned or zoomed. Krop's cropper has handles at each corner
                    // and supports pinch zoom.
                    detectDragGestures(onDragStart = { start ->
                        val k = size.width / state.bitmap.width.toFloat()
                        corner = (start - state.region.bottomRight * k).getDistance() < 32.dp.toPx()
                    }) { change, drag ->
                        change.consume()
                        val k = size.width / state.bitmap.width.toFloat()
                        state.region = if (corner) state.resized(drag / k) else state.moved(drag / k)
                    }
                }) {
                    val k = size.width / state.bitmap.width
                    val r = state.region
                    drawRect(Color.White, r.topLeft * k, Size(r.width * k, r.height * k), style = Stroke(2.dp.toPx()))
                }
            }
            // This stub offers only cancel and confirm as text buttons; krop's dialog also has
            // controls to rotate, flip, and pick the crop shape and aspect ratio.
            Row(Modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically) {
                TextButton({ state.done(false) }) { Text("取消", color = Color.White) }
                TextButton({ state.done(true) }) { Text("确定", color = Color.White) }
            }
        }
    }
}

private fun CropState.moved(by: Offset): Rect {
    val r = region
    val dx = by.x.coerceIn(-r.left, bitmap.width - r.right)
    val dy = by.y.coerceIn(-r.top, bitmap.height - r.bottom)
    return r.translate(dx, dy)
}

private fun CropState.resized(by: Offset): Rect {
    val r = region
    var w = (r.width + by.x).coerceIn(16f, bitmap.width - r.left)
    var h = (r.height + by.y).coerceIn(16f, bitmap.height - r.top)
    aspectRatio?.let { a ->
        val ratio = a.x.toFloat() / a.y
        if (w / h > ratio) w = h * ratio else h = w / ratio
    }
    return Rect(r.left, r.top, r.left + w, r.top + h)
}
