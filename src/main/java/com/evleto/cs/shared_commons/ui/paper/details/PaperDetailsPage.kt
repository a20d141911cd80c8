/*
 * Shows a paper's details from the view model's state, with a title bar, a student and class
 * header that can carry an audit badge, and a pager of tabs. Data loads whenever the id or title
 * changes. Each tab title picks either the test view or the untest view. The state's image list
 * feeds one shared previewer, which the test view opens on a tapped image and keeps current
 * through the view model. A tab bar appears only when there are exactly two titles.
 */
package com.evleto.cs.shared_commons.ui.paper.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.TransformPreviewerState
import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.rememberPreviewerState
import com.evleto.cs.shared_commons.ui.paper.PaperDetail
import com.evleto.cs.shared_commons.ui.paper.details.test.PaperTestView
import com.evleto.cs.shared_commons.ui.paper.details.test.PaperTestViewModel
import com.evleto.cs.shared_commons.ui.paper.details.untest.PaperUnTestView
import com.evleto.cs.shared_commons.ui.paper.details.untest.PaperUnTestViewModel
import com.evleto.cs.shared_commons.ui.record.details.ClassInfoLayout
import com.evleto.cs.shared_commons.ui.record.learn.Classes
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.TabLayoutRound
import com.evleto.cs.shared_commons.weight.round30Dp
import com.evleto.cs.shared_commons.weight.screen.ViewerScreen
import kotlinx.coroutines.launch

/**
 * The classes argument is only a fallback for the header fields when the loaded detail does not
 * yet supply them.
 */
@Composable
fun PaperDetailsPage(
    id: String,
    classes: Classes? = null,
    title: String,
    viewModel: PaperDetailViewModel,
    paperTestViewModel: PaperTestViewModel,
    paperUnTestViewModel: PaperUnTestViewModel,
    naviBack: () -> Unit,
    naviToWeb: (String, String) -> Unit
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The page count is a lambda that reads state, so the pager follows the size of titleList as
    // new state arrives.
    val pagerState = rememberPagerState { state.titleList.size }
    val scope = rememberCoroutineScope()
    // Count and key both read the current imgList, and each image is keyed by its url.
    val previewerState = rememberPreviewerState(pageCount = { state.imgList.size }, getKey = {
        state.imgList[it].url
    })
    // Keyed on id and title, so loading runs once per distinct pair, not on every recomposition.
    LaunchedEffect(id, title) {
        viewModel.loadData(id, title)
    }
    // getModel maps a previewer page index to the url at that index in the same imgList.
    ViewerScreen(
        state = previewerState,
        getModel = { state.imgList[it].url }
    ) {
        CommonTitle(state.title) { naviBack() }
        ClassLayout(detail = state.detail, classes = classes, showAuditStatus = state.showAuditStatus)
        Column(
            Modifier
                .background(appTheme.bgColor.bgGrayF3)
                .padding(14.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // With one title there is no tab bar, and the pager shows its single page.
            if (state.titleList.size == 2) {
                TabLayoutRound(state.titleList, pagerState.currentPage) {
                    // scrollToPage suspends, so it runs in the remembered scope and jumps to the
                    // page without animation.
                    scope.launch {
                        pagerState.scrollToPage(it)
                    }
                }
            }
            // beyondViewportPageCount equals the number of titles, so every page stays composed
            // and keeps its state while hidden. User scrolling is off, so only the tabs change the
            // page.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize(),
                beyondViewportPageCount = state.titleList.size,
                userScrollEnabled = false
            ) {
                // The page type is chosen by matching the title text against a fixed string. Any
                // other title renders the untest view.
                if (state.titleList[it] == "本次考试") {
                    // onImgChange sends the test view's images to the view model, which updates
                    // the previewer's count and keys. onViewerImg opens the previewer at the
                    // image's position found by indexOf, so the first match wins when images
                    // repeat.
                    PaperTestView(
                        detail = state.detail,
                        classInfo = classes,
                        fromAudit = state.fromAudit,
                        viewModel = paperTestViewModel,
                        viewerState = previewerState,
                        onImgChange = {
                            viewModel.updateImgList(it)
                        },
                        onViewerImg = {
                            scope.launch {
                                (previewerState as TransformPreviewerState).enterTransform(
                                    state.imgList.indexOf(it)
                                )
                            }
                        },
                        naviToWeb = naviToWeb,
                        naviBack = naviBack
                    )
                } else {
                    PaperUnTestView(state.detail, paperUnTestViewModel, naviBack)
                }
            }
        }
    }
}

/**
 * The header row has a weighted info block on the left and, when shown, a fixed-width audit badge
 * on the right.
 */
@Composable
private fun ClassLayout(detail: PaperDetail?, classes: Classes?, showAuditStatus: Boolean) {
    Row(
        Modifier, verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            Modifier.weight(1f), verticalAlignment = Alignment.Top
        ) {
            // Each field takes the detail value first, then classes, then an empty string. For
            // example, with a null detail and classes holding a studentName, that name is shown.
            val name = detail?.paperInfo?.studentName ?: classes?.studentName ?: ""
            val className = detail?.className ?: classes?.className ?: ""
            val classInfo = detail?.campusNameWithTime ?: classes?.campusNameWithTime ?: ""
            ClassInfoLayout(
                name, className, classInfo
            )
        }
        // The badge needs both a loaded detail and the showAuditStatus flag.
        if (detail != null && showAuditStatus) {
            // Badge background depends on the audit status code
            val auditColor = when (detail.paperInfo.audit) {
                "0" -> PreduColor.yellowFF
                "1" -> PreduColor.green80
                "2" -> PreduColor.redFF
                else -> PreduColor.transparent
            }
            // The width is fixed at 80dp and the text is centred. Its 28sp line height sets the
            // badge's height.
            Text(
                text = detail.paperInfo.auditName,
                modifier = Modifier
                    .width(80.dp)
                    .background(auditColor, round30Dp),
                color = appTheme.textColor.white,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                lineHeight = 28.sp
            )
            // This end gap exists only when the badge is shown.
            Spacer(Modifier.width(16.dp))
        }
    }
}
