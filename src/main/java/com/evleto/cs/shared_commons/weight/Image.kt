package com.evleto.cs.shared_commons.weight

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.image.rememberImagePainter
import org.jetbrains.compose.resources.painterResource
import qualenix.shared_commons.generated.resources.Res
import qualenix.shared_commons.generated.resources.empty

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
 * The picture and line shown where a list has nothing to show.
 */
@Composable
fun EmptyView(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.fillMaxWidth().padding(top = 80.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Image(painterResource(Res.drawable.empty), Modifier.size(120.dp))
        Text("暂无数据", fontSize = 14.sp, color = appTheme.textColor.gray99Gray66)
    }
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
