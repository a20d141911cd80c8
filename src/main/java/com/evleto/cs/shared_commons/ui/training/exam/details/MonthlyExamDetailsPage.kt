/*
 * Shows one monthly exam's details and lets the user act on them through the view model. The page
 * collects the view model's state with lifecycle awareness and reads it on every recomposition. It
 * asks the view model to load data for the given id, and it navigates back when the state raises
 * its naviBack flag. Taps on pictures or answer sheets first hand the viewer list to the view
 * model, then open the full-screen previewer. Attachment taps, evaluation progress and submission
 * are also forwarded to the view model, which owns all mutable data.
 */
package com.evleto.cs.shared_commons.ui.training.exam.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import qualenix.shared_commons.generated.resources.Res
import qualenix.shared_commons.generated.resources.train_data
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.rememberPreviewerState
import com.evleto.cs.shared_commons.ui.training.HandleFilePop
import com.evleto.cs.shared_commons.ui.training.TrainingEvalView
import com.evleto.cs.shared_commons.ui.training.TrainingImgView
import com.evleto.cs.shared_commons.ui.training.TrainingInfoText
import com.evleto.cs.shared_commons.ui.training.TrainingSubTitle
import com.evleto.cs.shared_commons.ui.training.exam.ExamsFileInfo
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.BtnLayout
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.Image
import com.evleto.cs.shared_commons.weight.screen.ViewerScreen

/**
 * Screen entry point; title only labels the top bar, while id selects what the view model loads.
 */
@Composable
fun MonthlyExamDetailsPage(
    title: String,
    id: String,
    viewModel: MonthlyExamDetailsViewModel,
    naviBack: () -> Unit
) {
    val state = viewModel.state.collectAsStateWithLifecycle()
    val scope = rememberCoroutineScope()
    // Page count and keys are read lazily from state.value.viewerList, so the previewer always
    // reflects whatever list the view model last set rather than a snapshot taken here.
    val previewerState = rememberPreviewerState(
        pageCount = { state.value.viewerList.size },
        getKey = { state.value.viewerList[it] }
    )

    // Keyed on id, so the load reruns only when id changes; a blank id skips loading and leaves
    // every section empty.
    LaunchedEffect(id) {
        if (id.isNotBlank()) viewModel.initData(id)
    }

    // Keyed on the flag itself, so back navigation fires once each time the view model switches
    // naviBack to true, not on every recomposition.
    LaunchedEffect(state.value.naviBack) {
        if (state.value.naviBack) {
            naviBack()
        }
    }

    // The viewer overlays this content and resolves each page model from the same viewerList as
    // the previewer state.
    ViewerScreen(
        state = previewerState,
        getModel = { state.value.viewerList[it] }
    ) {
        CommonTitle(
            title = title,
            onClickBack = naviBack
        )

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(appTheme.bgColor.bgGrayF3)
                .padding(14.dp),
        ) {
            // weight(1f) gives the scrolling area only the height left after the optional button
            // bar, which keeps the bar pinned below the scrolled content.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(14.dp)
            ) {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    TrainingSubTitle("试卷信息")

                    InfoLayout("试卷主题或名称：", state.value.details?.detail?.testName)
                    InfoLayout("考试科目：", state.value.details?.detail?.subjectName)
                    InfoLayout("考试时间：", state.value.details?.detail?.testTime)
                    InfoLayout("卷面总分：", state.value.details?.detail?.totalScore)
                    // Label with an empty value; the file list below supplies the content for this
                    // row.
                    InfoLayout("试卷原文件：", "")

                    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                        // Each attachment opens the file popup for that item through the view
                        // model.
                        state.value.details?.detail?.testInfo?.forEach {
                            FileInfoView(it) { viewModel.showHandleFilePop(it) }
                        }
                    }
                }

                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    TrainingSubTitle("现场考试照片")

                    state.value.details?.detail?.pictures?.let { pictures ->
                        TrainingImgView(
                            previewerState,
                            pictures, {
                                // The viewer list is replaced with this picture set before the
                                // transform starts, so page indices match; tapping the third
                                // picture enters at index 2.
                                viewModel.updateViewerData(pictures)
                                scope.launch { previewerState.enterTransform(pictures.indexOf(it)) }
                            }
                        )
                    }

                }

                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    TrainingSubTitle("质量评价")

                    // Progress is owned by the view model; each change from the slider goes back
                    // through updateProgress and returns via state.
                    TrainingEvalView(
                        state.value.details?.evalInfo,
                        state.value.details?.scoreRange,
                        state.value.progress, {
                            viewModel.updateProgress(it)
                        }
                    )
                }

                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    // The section title depends on isTeacher; the rows below come from the same
                    // scores list in both cases.
                    TrainingSubTitle(text = if (state.value.isTeacher) "答卷信息" else "教师列表")

                    state.value.details?.detail?.scores?.forEach {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top
                        ) {
                            // Name takes 40% of the row width and score 30%, leaving the rest to
                            // the optional view link.
                            TrainingInfoText(
                                it.personName,
                                Modifier.fillMaxWidth(0.4f)
                            )

                            // The view link is shown only for rows with a non-empty url; it loads
                            // that url into the viewer and opens at page 0.
                            if (it.url.isNotEmpty()) {
                                TrainingInfoText(
                                    "查看",
                                    Modifier
                                        .onClick{
                                            viewModel.updateViewerData(it.url)
                                            scope.launch {
                                                previewerState.enterTransform(0)
                                            }
                                        }
                                )
                            }

                            TrainingInfoText(
                                it.scoreStr(),
                                Modifier.fillMaxWidth(0.3f)
                            )
                        }
                    }

                }

            }


            // Only an explicit true shows the submit bar; null details or a false eval hide it.
            // Cancel navigates back directly.
            if (state.value.details?.evalInfo?.eval == true) {
                BtnLayout(
                    confirmStr = "提交",
                    onCancelClick = { naviBack() }
                ) {
                    viewModel.submit()
                }
            }

            // A non-null handleFile shows the popup; closing it and choosing an action both report
            // back to the view model.
            state.value.handleFile?.let {
                HandleFilePop(it, { viewModel.showHandleFilePop() }) { index, info ->
                    viewModel.handleFileInfo(index, info)
                }
            }
        }

    }
}

/**
 * Label and value side by side; a null value renders as empty text.
 */
@Composable
private fun InfoLayout(title: String, value: String?) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        TrainingInfoText(title)

        TrainingInfoText(value.orEmpty())
    }
}

/**
 * One attachment row with a fixed icon and its display name; the whole row is clickable and passes
 * its own info to onClick.
 */
@Composable
private fun FileInfoView(
    info: ExamsFileInfo,
    onClick: (ExamsFileInfo) -> Unit
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        modifier = Modifier.onClick{
            onClick(info)
        }
    ) {
        Image(
            painterResource(Res.drawable.train_data),
            modifier = Modifier.size(20.dp)
        )
        Text(
            text = info.fileNameStr,
            color = appTheme.textColor.gray66GrayAA,
            fontSize = 14.sp
        )
    }
}
