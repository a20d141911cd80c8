/*
 * Shows a full-size overlay with an image that steps through a fixed list of frames while
 * isLoading is true, and draws nothing when it is false. A remembered index picks the current
 * frame, and a LaunchedEffect keyed on isLoading advances it every frameDuration milliseconds,
 * which recomposes the Image with the next painter. The animation stops when the caller passes
 * false, because the block then leaves the composition and the effect's coroutine is cancelled.
 */
package com.evleto.cs.shared_commons.weight.app_status

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.painterResource
import qualenix.shared_commons.generated.resources.*

private val loadingImgList = listOf(
    Res.drawable.loading0,
    Res.drawable.loading1,
    Res.drawable.loading2,
    Res.drawable.loading3,
    Res.drawable.loading4,
    Res.drawable.loading5,
    Res.drawable.loading6,
    Res.drawable.loading7,
    Res.drawable.loading8,
    Res.drawable.loading9,
    Res.drawable.loading10,
    Res.drawable.loading11,
    Res.drawable.loading12,
    Res.drawable.loading13,
    Res.drawable.loading14,
    Res.drawable.loading15,
    Res.drawable.loading16,
    Res.drawable.loading17,
    Res.drawable.loading18,
    Res.drawable.loading19,
    Res.drawable.loading20,
    Res.drawable.loading21,
    Res.drawable.loading22,
    Res.drawable.loading23,
    Res.drawable.loading24,
    Res.drawable.loading25,
    Res.drawable.loading26,
    Res.drawable.loading27,
    Res.drawable.loading28,
    Res.drawable.loading29
)

/**
 * Composable
 * 显示一个加载动画
 * */
@Composable
fun Loading(isLoading: Boolean = false, frameDuration: Long = 50) {
    if (isLoading) {
        // The index survives recompositions, but it resets to frame 0 each time the block
        // re-enters the composition after isLoading was false.
        val index = remember { mutableStateOf(0) }
        LaunchedEffect(isLoading) {
            if (!isLoading) {
                return@LaunchedEffect
            }
            delay(frameDuration)
            while (true) {
                // The index wraps around the list. With its 30 frames, index 29 becomes (29 + 1) %
                // 30 = 0, so at the default 50 ms one full cycle takes about 1.5 seconds.
                index.value = (index.value + 1) % loadingImgList.size
                if (!isLoading) {
                    break
                }
                delay(frameDuration)
            }
        }
        // The no-op clickable on a full-size Box takes the taps, so content underneath cannot be
        // clicked while the animation shows.
        Box(
            modifier = Modifier.fillMaxSize().clickable(onClick = {}),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(loadingImgList[index.value]),
                contentDescription = "加载动画",
                modifier = Modifier.width(89.dp)
            )
        }
    }
}
