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
// import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.PreviewerState // waits for the issue "Honour board"
// import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.TransformImageView // waits for the issue "Honour board"
// import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.rememberPreviewerState // waits for the issue "Honour board"
// import com.evleto.cs.shared_commons.ui.image.rememberImagePainter // waits for the issue "Honour board"
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.input.MultiInput
import com.evleto.cs.shared_commons.weight.round10Dp
// import com.evleto.cs.shared_commons.weight.screen.ViewerScreen // waits for the issue "Honour board"
import com.evleto.cs.shared_student.ui.timetable.Detail
import com.evleto.cs.shared_student.ui.timetable.home.ClassInfoLayout
import kotlinx.coroutines.launch

@Composable
fun LocusPage(
    id: String, viewModel: LocusViewModel, naviBack: () -> Unit
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on id, so data reloads only when id changes, not on every recomposition.
    LaunchedEffect(id) {
        viewModel.loadData(id)
    }

    // Both lambdas read state when they are called, so the count and the images follow the latest
    // loaded data.
    // val previewerState = rememberPreviewerState(imageCount = { state.imgList.size }) { state.imgList[it] } // waits for the issue "Honour board"
    val scope = rememberCoroutineScope()
    // ViewerScreen( // waits for the issue "Honour board"
        // previewerState, { state.imgList[it] }, false, false, // waits for the issue "Honour board"
    // ) { // waits for the issue "Honour board"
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
            // A null detail or details list renders no items, and only the bottom spacer shows.
            state.detail?.details?.forEach { detail ->
                LocusItem(
                    detail,
                    // previewerState, // waits for the issue "Honour board"
                ) {
                    // Click callbacks run outside composition, so the transition is started in the
                    // remembered scope.
                    scope.launch {
                        // indexOf finds the first match only, so a URL that appears twice always
                        // opens at its first position. A URL missing from imgList gives -1.
                        // val indexOf = state.imgList.indexOf(it) // waits for the issue "Honour board"
                        // previewerState.enterTransform(indexOf) // waits for the issue "Honour board"
                    }
                }
            }
            Spacer(Modifier.height(20.dp))
        }

    // } // waits for the issue "Honour board"
}

@Composable
private fun LocusItem(
    detail: Detail,
    // viewerState: PreviewerState, // waits for the issue "Honour board"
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
        // The feedback heading and its input appear only when feedBackSuggest is non-null.
        detail.feedBackSuggest?.let { feedBackSuggest ->
            Text(
                "反馈意见",
                color = appTheme.textColor.blackWhite,
                fontSize = 16.sp,
                fontWeight = FontWeight.W500
            )
            MultiInput(feedBackSuggest, false) {
            }
        }
        // ImgGrid(detail.urlList, viewerState, viewerImg) // waits for the issue "Honour board"
    }
}

// @Composable // waits for the issue "Honour board"
// fun ImgGrid(list: List<String>, viewerState: PreviewerState, viewerImg: (String) -> Unit) { // waits for the issue "Honour board"
    // // Ceiling division by 3, the column count: 7 images give (7+2)/3 = 3 rows, 6 give 2, and an // waits for the issue "Honour board"
    // // empty list gives 0 rows, so nothing is drawn. // waits for the issue "Honour board"
    // val rowCount = (list.size + 2) / 3 // waits for the issue "Honour board"

    // Column(verticalArrangement = Arrangement.spacedBy(12.dp)) { // waits for the issue "Honour board"
        // for (row in 0..<rowCount) { // waits for the issue "Honour board"
            // Row(horizontalArrangement = Arrangement.spacedBy(18.dp)) { // waits for the issue "Honour board"
                // // The modifier is shared by all three cells of a row, so each cell gets an equal // waits for the issue "Honour board"
                // // third of the width left after the 18.dp gaps. // waits for the issue "Honour board"
                // val modifier = Modifier.weight(1f) // waits for the issue "Honour board"
                // for (col in 0..<3) { // waits for the issue "Honour board"
                    // val index = row * 3 + col // waits for the issue "Honour board"
                    // if (index < list.size) { // waits for the issue "Honour board"
                        // ImageView(list[index], viewerState, modifier, viewerImg) // waits for the issue "Honour board"
                    // } else { // waits for the issue "Honour board"
                        // // Empty cells take the same weight as images, so a short last row keeps // waits for the issue "Honour board"
                        // // its images the same width as those in full rows. // waits for the issue "Honour board"
                        // Spacer(modifier) // waits for the issue "Honour board"
                    // } // waits for the issue "Honour board"
                // } // waits for the issue "Honour board"
            // } // waits for the issue "Honour board"
        // } // waits for the issue "Honour board"
    // } // waits for the issue "Honour board"
// } // waits for the issue "Honour board"

// @Composable // waits for the issue "Honour board"
// private fun ImageView(url: String, state: PreviewerState, modifier: Modifier, onClickImg: (String) -> Unit) { // waits for the issue "Honour board"
    // Column( // waits for the issue "Honour board"
        // modifier = modifier, // waits for the issue "Honour board"
        // verticalArrangement = Arrangement.spacedBy(6.dp), // waits for the issue "Honour board"
        // horizontalAlignment = Alignment.CenterHorizontally // waits for the issue "Honour board"
    // ) { // waits for the issue "Honour board"
        // Box { // waits for the issue "Honour board"
            // Box( // waits for the issue "Honour board"
                // modifier = Modifier // waits for the issue "Honour board"
                    // .fillMaxWidth() // waits for the issue "Honour board"
                    // .aspectRatio(1f) // waits for the issue "Honour board"
                    // .padding(3.dp) // waits for the issue "Honour board"
            // ) { // waits for the issue "Honour board"
                // TransformImageView( // waits for the issue "Honour board"
                    // modifier = Modifier // waits for the issue "Honour board"
                        // .fillMaxWidth() // waits for the issue "Honour board"
                        // .aspectRatio(1f) // waits for the issue "Honour board"
                        // .clip(round10Dp) // waits for the issue "Honour board"
                        // .onClick { onClickImg(url) }, // waits for the issue "Honour board"
                    // content = { // waits for the issue "Honour board"
                        // val painter = rememberImagePainter(url) // waits for the issue "Honour board"
                        // Triple(url, painter, painter.intrinsicSize) // waits for the issue "Honour board"
                    // }, // waits for the issue "Honour board"
                    // previewerState = state // waits for the issue "Honour board"
                // ) // waits for the issue "Honour board"
            // } // waits for the issue "Honour board"
        // } // waits for the issue "Honour board"
    // } // waits for the issue "Honour board"
// } // waits for the issue "Honour board"
