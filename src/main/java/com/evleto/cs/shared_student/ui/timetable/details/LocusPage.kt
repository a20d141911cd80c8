/*
 * Shows the details of one timetable entry. The view model loads data by id, and the page shows
 * the class name and campus above a scrolling list of detail entries. Each entry shows its name,
 * optional feedback text and a three-column grid of image thumbnails. One previewer state is built
 * over the flat state.imgList and passed down through LocusItem and ImgGrid to ImageView. A tapped
 * thumbnail hands its URL back up, and the page opens the previewer at that URL's position in
 * imgList.
 */
package com.evleto.cs.shared_student.ui.timetable.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.PreviewerState
import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.TransformImageView
import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.rememberPreviewerState
import com.evleto.cs.shared_commons.ui.image.rememberImagePainter
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.input.MultiInput
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.screen.ViewerScreen
import com.evleto.cs.shared_student.ui.timetable.Detail
import com.evleto.cs.shared_student.ui.timetable.home.ClassInfoLayout
import kotlinx.coroutines.launch

@Composable
fun LocusPage(
    id: String, viewModel: LocusViewModel, naviBack: () -> Unit
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on id, so the load runs once for each id and again only when the id changes, not on
    // every recomposition.
    LaunchedEffect(id) {
        viewModel.loadData(id)
    }

    // Page count and page lookup are lambdas. They read state.imgList when the previewer asks for
    // them, so they see the list after loading rather than the list present at first composition.
    val previewerState = rememberPreviewerState(pageCount = { state.imgList.size }) { state.imgList[it] }
    val scope = rememberCoroutineScope()
    ViewerScreen(
        previewerState, { state.imgList[it] }, false, false,
    ) {
        CommonTitle("查看详情") { naviBack() }
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 12.dp)) {
            ClassInfoLayout(state.name, state.campusName)
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(appTheme.bgColor.bgGrayF3)
                .verticalScroll(rememberScrollState())
                .padding(start = 24.dp, top = 18.dp, end = 24.dp),
            verticalArrangement = Arrangement.spacedBy(18.dp)
        ) {
            state.detail?.details?.forEach { detail ->
                LocusItem(
                    detail,
                    previewerState,
                ) {
                    // Opening the previewer is launched in the remembered scope because the click
                    // handler is not itself a coroutine.
                    scope.launch {
                        // The index is looked up in the flat imgList covering all details, not in
                        // the clicked detail's urlList. A thumbnail in a later detail therefore
                        // opens at its position across every detail, and a URL that appears twice
                        // opens at its first occurrence.
                        val indexOf = state.imgList.indexOf(it)
                        previewerState.enterTransform(indexOf)
                    }
                }
            }
            Spacer(Modifier.height(20.dp))
        }

    }
}

@Composable
private fun LocusItem(
    detail: Detail,
    viewerState: PreviewerState,
    viewerImg: (String) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                detail.name,
                color = appTheme.textColor.blackWhite,
                fontSize = 18.sp,
                fontWeight = FontWeight.W500
            )
        }
        // The heading and feedback text are drawn only when feedBackSuggest is non-null.
        detail.feedBackSuggest?.let { feedBackSuggest ->
            Text(
                "反馈意见",
                color = appTheme.textColor.blackWhite,
                fontSize = 16.sp,
                fontWeight = FontWeight.W500
            )
            // The change callback is empty, so nothing on this page reacts to edits in this field.
            MultiInput(feedBackSuggest, false) {
            }
        }
        ImgGrid(detail.urlList, viewerState, viewerImg)
    }
}

@Composable
fun ImgGrid(list: List<String>, viewerState: PreviewerState, viewerImg: (String) -> Unit) {
    // Rounds the row count up: 7 images give (7 + 2) / 3 = 3 rows, and an empty list gives 0 rows
    // and draws nothing.
    val rowCount = (list.size + 2) / 3

    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        for (row in 0..<rowCount) {
            Row(horizontalArrangement = Arrangement.spacedBy(18.dp)) {
                // Every cell in a row gets the same weight, so each takes a third of the width
                // left after the 18dp gaps.
                val modifier = Modifier.weight(1f)
                for (col in 0..<3) {
                    val index = row * 3 + col
                    if (index < list.size) {
                        ImageView(list[index], viewerState, modifier, viewerImg)
                    } else {
                        // Empty cells are filled so the last row's images keep the same width as
                        // full rows. With 7 images, the third row holds one image and two spacers.
                        Spacer(modifier)
                    }
                }
            }
        }
    }
}

@Composable
private fun ImageView(url: String, state: PreviewerState, modifier: Modifier, onClickImg: (String) -> Unit) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box {
            // The padded square box leaves a 3dp margin around the square, rounded thumbnail
            // inside it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .padding(3.dp)
            ) {
                TransformImageView(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .clip(round10Dp)
                        .onClick { onClickImg(url) },
                    imageLoader = {
                        val painter = rememberImagePainter(url)
                        Triple(url, painter, painter.intrinsicSize)
                    },
                    previewerState = state
                )
            }
        }
    }
}
