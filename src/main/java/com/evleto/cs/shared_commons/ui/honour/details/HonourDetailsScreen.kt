/*
 * Shows one student honour record loaded by id: a scrollable card of label and value rows, then
 * two tappable image cards, all read from the view model's state flow. Tapping a card first hands
 * that card's URL list to the view model as the viewer list, then starts the previewer's enter
 * transition at page 0. The previewer's page count, keys and page content all read that same
 * viewer list, so both cards share one previewer whose pages are those of the card tapped last.
 */
package com.evleto.cs.shared_commons.ui.honour.details

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.image.rememberImagePainter
import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.PreviewerState
import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.TransformImageView
import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.rememberPreviewerState
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.HorizontalLine
import com.evleto.cs.shared_commons.weight.PreduCard
import com.evleto.cs.shared_commons.weight.screen.ViewerScreen
import kotlinx.coroutines.launch

@Composable
fun HonourDetailsScreen(
    id: String,
    viewModel: HonourDetailsViewModel,
    naviBack: () -> Unit
) {
    // The delegate re-reads the collected value on every access, so the lambdas below always see
    // the latest state; collection runs only while the lifecycle is at least started.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // pageCount is a lambda, so it re-reads the list size on each call; getKey checks the index
    // against the current size and yields Unit when out of range, so a stale page index after the
    // list shrinks does not throw.
    val previewerState = rememberPreviewerState(
        pageCount = { state.viewerList.size },
        getKey = { if (it < state.viewerList.size) state.viewerList[it] }
    )
    // 加载数据
    LaunchedEffect(id) {
        // Keyed on id, so a new id cancels the running load and starts another, while
        // recomposition with the same id does not reload.
        viewModel.loadData(id)
    }
    // Click callbacks are not coroutines, so this composition-bound scope runs the suspending
    // enterTransform calls and cancels them when the screen leaves composition.
    val scope = rememberCoroutineScope()
    
    // This page lambda indexes the viewer list with no bounds check, so it relies on being asked
    // only for pages below pageCount.
    ViewerScreen(
        previewerState,
        { state.viewerList[it] },
        bgColor = appTheme.bgColor.bgGrayF3
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            CommonTitle(title = "学员表彰详情", onClickBack = { naviBack() })
            Column(
                Modifier
                    .padding(horizontal = 14.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                PreduCard(
                    modifier = Modifier.fillMaxWidth(),
                    padding = PaddingValues(horizontal = 14.dp)
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        HonourDetailsItem(title = "学员姓名", value = state.details.studentName)
                        HonourDetailsItem(title = "年级", value = state.details.gradeName)
                        HonourDetailsItem(title = "科目", value = state.details.subjectName)
                        HonourDetailsItem(title = "校区", value = state.details.campusName)
                        HonourDetailsItem(title = "荣誉名称", value = state.details.medalName)
                        HonourDetailsItem(title = "获奖日期", value = state.details.medalDate)
                        HonourDetailsItem(title = "任课教师", value = state.details.teacher)
                        HonourDetailsCauseItem(title = "获奖原因", value = state.details.cause)
                    }
                }
                
                // The viewer list is set before the transition starts, so page 0 of the previewer
                // is the first photo of this card rather than an entry from the list last shown.
                ImageCard(
                    title = "师生合影",
                    imgUrl = state.details.firstImgUrl,
                    previewerState = previewerState,
                    onClick = {
                        viewModel.updateViewerData(state.details.imgUrl)
                        scope.launch {
                            previewerState.enterTransform(0)
                        }
                    }
                )
                
                // Uses the same previewer as the photo card, so opening the medals replaces the
                // photo list in the viewer and the reverse.
                ImageCard(
                    title = "奖章",
                    imgUrl = state.details.firstMedalUrl,
                    previewerState = previewerState,
                    onClick = {
                        viewModel.updateViewerData(state.details.medalUrl)
                        scope.launch {
                            previewerState.enterTransform(0)
                        }
                    }
                )
            }
        }
    }
}

@Composable
private fun ImageCard(
    title: String,
    imgUrl: String,
    previewerState: PreviewerState,
    onClick: () -> Unit
) {
    // Stacks the title above the image with a 10dp gap; the whole image area is the tap target.
    PreduCard {
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Text(
                text = title, color = appTheme.textColor.gray33GrayAA,
                fontSize = 16.sp, fontWeight = FontWeight.W600
            )
            
            ViewerImage(
                url = imgUrl,
                onClick = onClick,
                state = previewerState
            )
        }
    }
}

@Composable
private fun ViewerImage(
    url: String,
    state: PreviewerState,
    onClick: () -> Unit
) {
    // Height follows width through the fixed ratio, e.g. a 345dp wide image is drawn about 217.5dp
    // tall.
    TransformImageView(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1.5862069f)
            .clickable(onClick = onClick),
        previewerState = state,
        imageLoader = {
            val painter = rememberImagePainter(url)
            Triple(url, painter, painter.intrinsicSize)
        }
    )
}

/**
 * Unlike the plain rows, the title is top-aligned and the value gets a 20dp start gap and right
 * alignment, so a long cause wraps beside the title; it draws no divider after itself.
 */
@Composable
fun HonourDetailsCauseItem(title: String, value: String) {
    Column {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(text = title, color = appTheme.textColor.gray66GrayAA, fontSize = 14.sp)
            Text(
                modifier = Modifier.padding(start = 20.dp),
                text = value,
                color = appTheme.textColor.gray33GrayAA,
                fontSize = 14.sp,
                fontWeight = FontWeight.W600,
                textAlign = TextAlign.Right
            )
        }
    }
}

@Composable
private fun HonourDetailsItem(title: String, value: String) {
    Column {
        // The title's 45sp line height sets each row's height, since the row has no vertical
        // padding; a divider follows every row.
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title,
                color = appTheme.textColor.gray66GrayAA,
                fontSize = 14.sp,
                lineHeight = 45.sp
            )
            Text(
                text = value,
                color = appTheme.textColor.gray33GrayAA,
                fontSize = 14.sp,
                fontWeight = FontWeight.W600
            )
        }
        HorizontalLine()
    }
}
