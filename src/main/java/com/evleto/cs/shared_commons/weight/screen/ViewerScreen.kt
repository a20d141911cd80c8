/*
 * Wraps a screen body in BaseScreen and layers an image previewer over it, both driven by one
 * PreviewerState. The caller's content receives that same state, so it can open the previewer.
 * Swipe-exit and backdrop taps close the previewer by launching on a single remembered coroutine
 * scope. For each page index, getModel is turned into a painter paired with its intrinsic size.
 */
package com.evleto.cs.shared_commons.weight.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.FabPosition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.image.rememberImagePainter
import com.evleto.cs.shared_commons.ui.image.image_viewer.pager.PagerGestureScope
import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.ImagePreviewer
import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.PopupPreviewerState
import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.PreviewerState
import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.TransformLayerScope
import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.TransformPreviewerState
import com.evleto.cs.shared_commons.utils.onClick
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.DrawableResource

/**
 * When bgDrawable is given, bgColor defaults to bgGrayF3; otherwise it defaults to bgWhite. The
 * caller can override either default.
 */
@Composable
fun ViewerScreen(
    state: PreviewerState,
    getModel: (Int) -> Any,
    insert: Boolean = false,
    homePage: Boolean = false,
    bgDrawable: DrawableResource? = null,
    bgColor: Color = if(bgDrawable!=null) appTheme.bgColor.bgGrayF3 else appTheme.bgColor.bgWhite,
    floatingActionButtonPosition: FabPosition = FabPosition.Center,
    floatingActionButton: @Composable () -> Unit = {},
    content: @Composable ColumnScope.(PreviewerState) -> Unit,
){
    // Gesture and click callbacks are not coroutines, so they launch on this scope. The scope is
    // cancelled when ViewerScreen leaves composition.
    val scope = rememberCoroutineScope()
    // The exit lambda is remembered per scope and state, so recompositions reuse it. Exiting
    // requires state to be a TransformPreviewerState, or the cast throws when the gesture fires.
    BaseScreen(
        insert = insert,
        homePage = homePage,
        floatingActionButton = floatingActionButton,
        bgDrawable = bgDrawable,
        bgColor = bgColor,
        floatingActionButtonPosition = floatingActionButtonPosition,
        viewerContent = {
            val onExit: () -> Unit = remember(scope,state) { { scope.launch { (state as TransformPreviewerState).exitTransform() } } }
            val pagerScope = PagerGestureScope(onExit)
            ImagePreviewer(
                state = state,
                pagerScope = pagerScope,
                overlay = TransformLayerScope(boxContent = {
                    Box(Modifier.background(Color.Black).fillMaxSize().onClick {
                        // A backdrop tap requires state to be a PopupPreviewerState; otherwise the
                        // cast throws at tap time.
                        scope.launch { (state as PopupPreviewerState).close() }
                    })
                }),
                getModel = { index -> with(rememberImagePainter(getModel(index))) { this to intrinsicSize } }
            )
        },
        content = {
            content(state)
        }
    )

}
