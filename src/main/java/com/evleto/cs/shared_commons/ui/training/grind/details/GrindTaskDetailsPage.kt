/*
 * Renders a detail screen that is driven entirely by the view model's state flow. It loads data
 * once for each pair of ids, then shows or hides each section through predicates on the loaded
 * response and the role flags isTeacher and isTeachSupervisor. Image changes, evaluation progress
 * and feedback text go back to the view model through its update methods. A previewer state wraps
 * all the content, so tapping a grid image opens a viewer over the same image list. No section
 * renders until resp is non-null.
 */
package com.evleto.cs.shared_commons.ui.training.grind.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity

import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.image.AddImgTypeSheet
import com.evleto.cs.shared_commons.ui.image.ImageItem
import com.evleto.cs.shared_commons.ui.image.ImgGrid
import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.rememberPreviewerState
import com.evleto.cs.shared_commons.ui.training.TrainingEvalView
import com.evleto.cs.shared_commons.ui.training.TrainingInfoText
import com.evleto.cs.shared_commons.ui.training.TrainingSubTitle
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.weight.BtnLayout
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.input.MultiInput
import com.evleto.cs.shared_commons.weight.screen.ViewerScreen

import kotlinx.coroutines.launch

@Composable
fun GrindTaskDetailsPage(
    mkId: String,
    detailId: String,
    viewModel: GrindTaskDetailsViewModel,
    naviBack: () -> Unit
) {
    // The flow is collected with lifecycle awareness, and every read below goes through
    // state.value so that recomposition follows each state change.
    val state = viewModel.state.collectAsStateWithLifecycle()
    // Keyed on both ids, so a change in either one reloads the data. A blank mkId skips loading,
    // which leaves resp null and every section hidden, while a blank detailId still loads.
    LaunchedEffect(mkId, detailId) {
        if (mkId.isNotBlank()) {
            viewModel.initData(mkId, detailId)
        }
    }
    // Keyed on the flag, so the effect reruns each time it changes and navigates only when the
    // view model sets it to true.
    LaunchedEffect(state.value.naviBack) {
        if (state.value.naviBack) {
            naviBack()
        }
    }
    // This scope is tied to the composition and runs the previewer's suspend transition from
    // inside a plain click callback.
    val scope = rememberCoroutineScope()
    // Both lambdas read the current state on each call, so the page count and keys follow imgList
    // as images are added or deleted.
    val previewerState = rememberPreviewerState(
        pageCount = { state.value.imgList.size },
        getKey = { state.value.imgList[it] }
    )
    // Maps a previewer page index to that image's url, so the index must stay below imgList.size.
    ViewerScreen(
        state = previewerState,
        getModel = {
            state.value.imgList[it].url
        }
    ) {
        CommonTitle(title = "磨课详情", onClickBack = { naviBack() })
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(appTheme.bgColor.bgGrayF3)
                .padding(horizontal = 14.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // weight(1f) gives the scrolling area whatever height the button row leaves, which
            // keeps the buttons pinned below it.
            Column(
                modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                state.value.resp?.let { info ->
                    TrainingSubTitle(text = "磨课信息")
                    Column(
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The campus and group lines take the tutor fields when isTeacher is true
                        // and the teacher fields otherwise.
                        TrainingInfoText(
                            text = "校区：" + if (state.value.isTeacher) info.tutorCampus else info.teacherCampus
                        )
                        TrainingInfoText(
                            text = "教学组：" + if (state.value.isTeacher) info.tutorGroup else info.teacherGroup
                        )
                        TrainingInfoText(text = "教学主管：" + info.tutor)
                        TrainingInfoText(text = "教师：" + info.teacherName)
                    }
                }
                // Shown only when showFrom accepts isTeachSupervisor. Inside run, the response is
                // the receiver.
                state.value.resp?.takeIf { it.showFrom(state.value.isTeachSupervisor) }?.run {
                    TrainingSubTitle(text = "新教师磨课指导备案表")
                    // Every image item is editable here whatever the role, and its add, delete and
                    // click actions go straight to the view model or the previewer.
                    ImgGrid(
                        list = state.value.imgList,
                    ) { index, img ->
                        ImageItem(
                            index = index,
                            img = img,
                            modifier = Modifier.weight(1f),
                            state = previewerState,
                            canEdit = true,
                            onClickAdd = {
                                viewModel.updateSelectPop(true)
                            }, onclickDelect = {
                                viewModel.deleteImg(it)
                            }, onClickImg = {
                                scope.launch {
                                    // enterTransform suspends, so it needs the remembered scope
                                    // instead of running directly in the click callback.
                                    previewerState.enterTransform(it)
                                }
                            }
                        )
                    }
                }
                state.value.resp?.takeIf { it.showEvalTitle(state.value.isTeacher) }?.run {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        TrainingSubTitle(text = "质量评价")
                        // Inside run, evalInfo and scoreRange resolve against the response
                        // receiver.
                        TrainingEvalView(
                            evalInfo = evalInfo,
                            scoreRange = scoreRange,
                            progress = state.value.progress
                        ) {
                            // Error-level log, only when logging is enabled for the platform
                            if (Platform.showLog) {
                                val logger: BaseLogger = Log.log
                                // The logger is asked for its minimum severity before it builds
                                // the message, so the log is skipped when Error is filtered out.
                                if (logger.config.minSeverity <= Severity.Error) {
                                    logger.processLog(Severity.Error, "MyTag", null, "收到的进度变化为：$it")
                                }
                            }
                            // Progress is forwarded to the view model whether or not logging is
                            // on.
                            viewModel.updateProgress(it)
                        }
                    }
                }
                // The feedback input is shown only when showFeedback accepts isTeacher, and each
                // edit is written back through updateSuggest.
                state.value.resp?.takeIf { it.showFeedback(state.value.isTeacher) }?.run {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        TrainingSubTitle(text = "反馈意见")
                        MultiInput(
                            value = state.value.suggest,
                            hint = "请输入反馈意见"
                        ) {
                            viewModel.updateSuggest(it)
                        }
                    }
                }
            }
            // The button row sits outside the scrolling column and appears only when showBtnLayout
            // accepts both role flags.
            state.value.resp?.takeIf {
                it.showBtnLayout(
                    state.value.isTeacher,
                    state.value.isTeachSupervisor
                )
            }?.run {
                BtnLayout(
                    confirmStr = "提交",
                    onCancelClick = { naviBack() },
                    onConfirmClick = { viewModel.submit() }
                )
            }
            // The sheet stays open while showSelectPop is true, and dismissing it clears the flag.
            if (state.value.showSelectPop) {
                AddImgTypeSheet(
                    onDismissRequest = {
                        viewModel.updateSelectPop(false)
                    },
                    onClickCamera = {
                        viewModel.openCamera {
                            // Camera and album results both go through updateImgList, so the grid
                            // and the previewer pick them up from the state.
                            viewModel.updateImgList(it)
                        }
                    },
                    onClickAlbum = {
                        viewModel.openAlbum {
                            viewModel.updateImgList(it)
                        }
                    }
                )
            }
        }
    }
}
