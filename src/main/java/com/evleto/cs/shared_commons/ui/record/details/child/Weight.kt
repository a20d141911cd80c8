package com.evleto.cs.shared_commons.ui.record.details.child

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evleto.cs.shared_commons.commons.Img
import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.PreviewerState

// Lays out one record: a title, the section for the current layout type, and an optional link.
@Composable
fun RecordLayout(
    index: Int,
    info: LayoutInfo,
    viewerState: PreviewerState,
    onAddImg: (LayoutInfo) -> Unit,
    onClickImg: (Img) -> Unit,
    onClickLink: (String) -> Unit = {},
    onUpdate: (index: Int, info: LayoutInfo) -> Unit,
) {
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.Start
        ) {
            //标题
            if (info.title.isNotBlank()) Title(info.title)
            //填报内容
            when (info.layoutType) {
                // Each branch renders only when its matching info is non-null; a null leaves the
                // section empty. Edits go up as a copy of the whole LayoutInfo with just that
                // section replaced, tagged with this record's index.
                LayoutType.PaperInfo -> info.paperInfo?.let { PaperInfoLayout(it, info.enabled) { value -> onUpdate(index, info.copy(paperInfo = value)) } }
                // onAddImg gets the whole LayoutInfo, not just imgInfo.
                LayoutType.ImgUpload -> info.imgInfo?.let { LayoutImgInput(it, info.enabled, it.maxSize, viewerState, { onAddImg(info) }, onClickImg) { value -> onUpdate(index, info.copy(imgInfo = value)) } }
                LayoutType.MultiInput -> info.multiInfo?.let { LayoutMultiInput(it, info.enabled) { value -> onUpdate(index, info.copy(multiInfo = value)) } }
                LayoutType.Rate -> info.rateInfo?.let { LayoutRateInput(it, info.enabled) { value -> onUpdate(index, info.copy(rateInfo = value)) } }
                LayoutType.SingleInput -> info.singleInfo?.let { LayoutSingleInput(it, info.enabled) { value -> onUpdate(index, info.copy(singleInfo = value)) } }
                LayoutType.SelectDay -> info.selectDayInfo?.let { LayoutSelectDay(it, info.enabled) { value -> onUpdate(index, info.copy(selectDayInfo = value)) }  }
            }
        }
        // Drawn after the column inside the same Box and aligned to the top end, so the link
        // overlays the column's top-right corner (the title row) instead of taking its own line.
        Row(
            modifier = Modifier.align(Alignment.TopEnd),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            //链接信息
            info.link?.let { link -> LinkText(link.content) { onClickLink(link.content) } }
        }
    }
}
