package com.evleto.cs.shared_commons.weight

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import com.evleto.cs.shared_commons.ui.image.rememberImagePainter

/**
 * An image without a content description unless one is given.
 */
@Composable
fun Image(
    painter: Painter,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    contentScale: ContentScale = ContentScale.Fit,
) {
    androidx.compose.foundation.Image(
        painter = painter,
        contentDescription = contentDescription,
        modifier = modifier,
        contentScale = contentScale,
    )
}

/**
 * An image loaded from [url] (the error image when it fails), cropped to fill [modifier]'s box with
 * rounded corners.
 */
@Composable
fun RoundImage(url: String?, modifier: Modifier = Modifier) {
    Image(
        painter = rememberImagePainter(url),
        modifier = modifier.clip(round10Dp),
        contentScale = ContentScale.Crop,
    )
}
