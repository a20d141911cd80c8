/*
 * Renders an image grid in Compose with an optional "add" cell. ImgGrid takes the image list,
 * appends the add placeholder from Img.createAdd when editing is allowed, and draws at most
 * maxSize cells three per row through a caller-supplied item lambda. ImageItem is an item body
 * that sends the placeholder to AddImgItem and real images to ImageView. ImageView shows a
 * zoomable thumbnail tied to a shared previewer state, plus a delete icon and an update-time
 * caption. Every thumbnail loads through rememberImagePainter.
 */
package com.evleto.cs.shared_commons.ui.image

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.SingletonImageLoader
import coil3.compose.AsyncImagePainter
import coil3.compose.rememberAsyncImagePainter
import coil3.memory.MemoryCache
import com.evleto.cs.shared_commons.commons.Img
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.PreviewerState
import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.TransformImageView
import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.TransformPreviewerState
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.Image
import com.evleto.cs.shared_commons.weight.dashedBorder
import com.evleto.cs.shared_commons.weight.round10Dp
import kotlin.math.min
import org.jetbrains.compose.resources.painterResource
import qualenix.shared_commons.generated.resources.Res
import qualenix.shared_commons.generated.resources.img_delete
import qualenix.shared_commons.generated.resources.img_err
import qualenix.shared_commons.generated.resources.img_upload

@Composable
fun ImgGrid(
    list: List<Img>,
    canEdit:Boolean = true,
    maxSize: Int = 9,
    item: @Composable RowScope.(Int, Img) -> Unit,
) {
    // The add placeholder goes after the real images, so take drops it once the list fills
    // maxSize; with 9 images and maxSize 9, no add cell is shown.
    val fullList = if (canEdit) {
        list + Img.createAdd()
    } else {
        list
    }
    val showList = fullList.take(min(fullList.size, maxSize))
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // Three items per row; empty cells are filled with spacers
        for (i in 0..((showList.size + 2) / 3) - 1) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(18.dp),
                verticalAlignment = Alignment.Top
            ) {
                for (j in 0..2) {
                    // Row i covers the flat indices 3i to 3i+2, so the index passed to item is the
                    // cell's position in showList.
                    val index = i * 3 + j
                    if (index < showList.size) {
                        item(index, showList[index])
                    } else {
                        // The weighted spacer takes the empty column's share of the row width, so
                        // a short last row keeps the same columns as full rows.
                        Spacer(Modifier.weight(1f))
                    }
                }
            }
        }

    }
}

@Composable
fun ImageItem(
    index: Int,
    img: Img,
    modifier: Modifier,
    state: PreviewerState,
    canEdit:Boolean = true,
    showTime:Boolean = true,
    onClickAdd: () -> Unit,
    onclickDelect: (index: Int) -> Unit,
    onClickImg: (index: Int) -> Unit
) {
    // The placeholder is detected by isAdd. Its click carries no index, unlike the callbacks for
    // real images.
    if (img.isAdd()) {
        AddImgItem(modifier, onClickAdd)
    } else {
        ImageView(index, img, modifier, state,canEdit,showTime, onclickDelect, onClickImg)
    }
}

@Composable
private fun ImageView(
    index: Int,
    img: Img,
    modifier: Modifier,
    state: PreviewerState,
    canEdit:Boolean,
    showTime:Boolean,
    onClickDelete: (index: Int) -> Unit,
    onClickImg: (index: Int) -> Unit
) {
    val coilCtx = LocalContext.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally
        ) {
        Box(contentAlignment = Alignment.TopStart) {
            // The 3dp inset lets the delete icon, aligned to the outer Box's corner, overlap the
            // thumbnail's rounded corner instead of covering the image.
            Box(modifier = Modifier.fillMaxWidth().aspectRatio(1f).padding(3.dp)) {
                TransformImageView(
                    modifier = Modifier.fillMaxWidth()
                        .aspectRatio(1f)
                        .clip(round10Dp)
                        .onClick { onClickImg(index) },
                    imageLoader = {
                        val painter = rememberImagePainter(img.url)
                        Triple(img.url, painter, painter.intrinsicSize)
                    },
                    previewerState = state as TransformPreviewerState
                )
            }
            if(canEdit) {
                Image(
                    painterResource(Res.drawable.img_delete),
                    modifier = Modifier.size(16.dp)
                        .align(Alignment.TopEnd)
                        .onClick {
                            // Evict the image from Coil's caches before removing it
                            val loader = SingletonImageLoader.get(coilCtx)
                            // The memory cache is keyed by a MemoryCache.Key built from the url,
                            // and the disk cache by the url string itself. Either cache may be
                            // absent, in which case the safe call skips it.
                            loader.memoryCache?.remove(MemoryCache.Key(img.url))
                            loader.diskCache?.remove(img.url)
                            onClickDelete(index)
                        },
                )
            }
        }
        // minLines 2 reserves two lines even for short times, so captions keep the same height
        // across a row.
        if(showTime){
            Text(
                text = img.updateTime,
                color = appTheme.textColor.gray33GrayAA,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
                lineHeight = 14.sp,
                minLines = 2,
            )
        }
    }
}
@Composable
private fun AddImgItem(
    modifier: Modifier,
    onClickAdd: () -> Unit,
) {
    Column(
        modifier = modifier
            .aspectRatio(1f)
            .background(appTheme.bgColor.whiteGray22, round10Dp)
            .dashedBorder()
            .onClick {
                onClickAdd()
            },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(5.dp, Alignment.CenterVertically)
    ) {
        Image(
            painterResource(Res.drawable.img_upload), modifier = Modifier.size(30.dp),
        )
        Text("上传图片", color = PreduColor.green2B, fontSize = 13.sp)
    }
}

@Composable
fun rememberImagePainter(model: Any?): AsyncImagePainter = rememberAsyncImagePainter(
    model = model,
    placeholder = null,
    error = painterResource(resource = Res.drawable.img_err),
    fallback = null,
    onLoading = null,
    onSuccess = null,
    onError = null,
)
