/*
 * Shows the details of one quality incident, built from the state exposed by
 * QualityDetailsViewModel. The screen loads its data by passing the id to the view model once, and
 * it navigates back when the state's naviBack flag turns true. Its content sits inside a
 * full-screen image viewer whose pages come from the state's imgList. The document and test-report
 * child views fill that list through updateImgList and open the viewer at a tapped image's
 * position in it. The appeal button and the confirmation dialog switch the tip status through the
 * same view model.
 */
package com.evleto.cs.shared_commons.ui.quality.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.rememberPreviewerState
import com.evleto.cs.shared_commons.ui.paper.details.test.PaperTestView
import com.evleto.cs.shared_commons.ui.paper.details.test.PaperTestViewModel
import com.evleto.cs.shared_commons.ui.quality.QualityItem
import com.evleto.cs.shared_commons.ui.record.details.child.RecordInfoView
import com.evleto.cs.shared_commons.ui.record.details.child.RecordInfoViewModel
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.HorizontalLine
import com.evleto.cs.shared_commons.weight.PreduGradientBtn
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.screen.ViewerScreen
import com.evleto.cs.shared_commons.weight.sheet.NormalDialog

import kotlinx.coroutines.launch

/**
 * 质量事故页面
 */
@Composable
fun QualityDetailsPage(
    id: String,
    viewModel: QualityDetailsViewModel,
    paperTestViewModel: PaperTestViewModel,
    infoViewModel: RecordInfoViewModel,
    naviBack: () -> Unit,
    naviToWeb: (String, String) -> Unit,
) {

    val state = viewModel.state.collectAsStateWithLifecycle()
    // The page count is a lambda rather than a fixed number, so the viewer picks up the current
    // imgList size after the child views report their images.
    val previewerState = rememberPreviewerState(
        pageCount = { state.value.imgList.size }
    )
    val scope = rememberCoroutineScope()

    //传入id
    LaunchedEffect(id) {
        // Keyed on id, so this runs on first composition and again only when id changes, not on
        // every recomposition.
        viewModel.initId(id)
    }

    // 返回
    LaunchedEffect(state.value.naviBack) {
        // The effect restarts whenever the flag changes, but only a true value leads back. A
        // change to false does nothing.
        if (state.value.naviBack) {
            naviBack.invoke()
        }
    }

    // getModel reads the image URL by page index into the same imgList, so page n always shows the
    // nth reported image.
    ViewerScreen(
        state = previewerState,
        getModel = { state.value.imgList[it].url },
        floatingActionButton = {
            //申述
            if (state.value.showBtn) {
                PreduGradientBtn(
                    "申述",
                    Modifier
                        .fillMaxWidth()
                        .height(40.dp)
                ) {
                    // Passes true to ask for the appeal dialog. The dialog's dismiss callback
                    // below passes false.
                    viewModel.updateTipStatus(true)
                }
            }
        }
    ) { viewerState ->
        CommonTitle(title = "质量事故", onClickBack = { naviBack() })

        // When detail is still null, only the title bar and, if its flag is set, the dialog are
        // drawn.
        state.value.detail?.apply {
            // 事故详情
            QualityItemView(quality)
            // 单据
            doc?.apply {
                // The document view reports its images through updateImgList, which keeps the
                // viewer's pages and the tap indexes in step.
                RecordInfoView(
                    detail = this,
                    link = null,
                    viewerState = viewerState,
                    viewModel = infoViewModel,
                    onImgUpdate = { viewModel.updateImgList(it) },
                    onViewerImg = {
                        scope.launch {
                            // The page is the image's position in imgList. For a list [a, b, c],
                            // tapping b opens page 1.
                            viewerState.enterTransform(state.value.imgList.indexOf(it))
                        }
                    },
                    naviBack = naviBack,
                    naviToWeb = naviToWeb
                )
            }
            // 检测报告
            testPaper?.apply {
                // The test-report view reports its images through the same updateImgList callback
                // as the document view.
                PaperTestView(
                    detail = this,
                    viewModel = paperTestViewModel,
                    viewerState = viewerState,
                    onImgChange = { viewModel.updateImgList(it) },
                    onViewerImg = {
                        scope.launch {
                            // Uses the same indexOf lookup, so a tapped image must already have
                            // been reported to find its page.
                            viewerState.enterTransform(state.value.imgList.indexOf(it))
                        }
                    },
                    naviToWeb = naviToWeb,
                    naviBack = naviBack,
                )
            }
        }

        // 申述弹窗
        if (state.value.showTipPop) {
            // Confirming calls exempt. The trailing lambda is the dismiss action, which clears the
            // tip status.
            NormalDialog(content = "确认豁免后将使用一次豁免权，是否确认？",
                confirmRequest = { viewModel.exempt() }) {
                viewModel.updateTipStatus(false)
            }
        }

    }
}

/**
 * 质量事故
 */
@Composable
private fun QualityItemView(item: QualityItem) {

    // A gray row with 12dp padding frames the rounded card, so the card appears inset from the
    // screen edges.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(appTheme.bgColor.bgGrayF3)
            .padding(12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(appTheme.bgColor.bgCard, round10Dp)
                .padding(horizontal = 14.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            //标题
            Text(
                modifier = Modifier.padding(vertical = 10.dp),
                text = item.getTitleStr(),
                color = appTheme.textColor.gray33GrayAA,
                fontSize = 16.sp,
                fontWeight = FontWeight.W500
            )
            //内容
            Text(
                text = item.messageContent,
                color = appTheme.textColor.gray33GrayAA,
                fontSize = 14.sp
            )
            // Adds a 16dp gap between the message text and the divider above the timestamp.
            Spacer(modifier = Modifier.height(16.dp))
            //分割线
            HorizontalLine()
            // 时间
            Text(
                modifier = Modifier.padding(vertical = 12.dp),
                text = item.recordTime,
                color = PreduColor.gray99,
                fontSize = 14.sp
            )
        }

    }
}
