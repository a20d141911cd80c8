/*
 * Provides fixed renderer lambdas for the image viewer, one for each model kind: Painter,
 * ImageBitmap, ImageVector and AnyComposable. Each takes the model as Any plus a
 * ZoomableViewState, which none of them reads. The caller picks the renderer that fits the model.
 */
package com.evleto.cs.shared_commons.ui.image.image_viewer

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import com.evleto.cs.shared_commons.ui.image.image_viewer.zoomable.ZoomableViewState

/**
 * Content renderers for each supported image model type, each filling the available size.
 */
internal object ComposableSingletonsImageViewerKt {

    /**
     * Casts with as, so a model that is not a Painter throws ClassCastException instead of drawing
     * nothing.
     */
    val painterContent: @Composable (Any, ZoomableViewState) -> Unit = { model, _ ->
        Image(
            painter = model as Painter,
            contentDescription = null,
            modifier = Modifier.fillMaxSize()
        )
    }

    /**
     * Same cast rule for ImageBitmap. A null contentDescription leaves the image without an
     * accessibility label.
     */
    val imageBitmapContent: @Composable (Any, ZoomableViewState) -> Unit = { model, _ ->
        Image(
            bitmap = model as ImageBitmap,
            contentDescription = null,
            modifier = Modifier.fillMaxSize()
        )
    }

    val imageVectorContent: @Composable (Any, ZoomableViewState) -> Unit = { model, _ ->
        Image(
            imageVector = model as ImageVector,
            contentDescription = null,
            modifier = Modifier.fillMaxSize()
        )
    }

    /**
     * Unlike the other renderers, this one adds no fillMaxSize, so the wrapped composable sets its
     * own size and layout.
     */
    val anyComposableContent: @Composable (Any, ZoomableViewState) -> Unit = { model, _ ->
        (model as AnyComposable).composable()
    }
}
