/*
 * Renders a feedback form that collects text and images and submits them through
 * ComplaintViewModel. The screen holds no form data of its own: it reads everything from the view
 * model's state flow and sends each edit, image change, sheet toggle and submit back as a view
 * model call. Images come from a camera or album bottom sheet and can be opened full screen
 * through a previewer. The previewer and the grid share the same image list. Navigation back
 * happens either from the title bar or when the state raises a flag.
 */
package com.evleto.cs.shared_student.ui.complaint

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.image.AddImgTypeSheet
import com.evleto.cs.shared_commons.ui.image.ImageItem
import com.evleto.cs.shared_commons.ui.image.ImgGrid
import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.rememberPreviewerState
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.PreduGradientBtn
import com.evleto.cs.shared_commons.weight.SubTitle
import com.evleto.cs.shared_commons.weight.btnHeight
import com.evleto.cs.shared_commons.weight.input.MultiInput
import com.evleto.cs.shared_commons.weight.screen.ViewerScreen

import kotlinx.coroutines.launch

@Composable
fun ComplaintPage(title: String, viewModel: ComplaintViewModel, naviBack: () -> Unit) {
    // Lifecycle-aware collection stops reading the flow while the screen is below STARTED, so
    // updates arriving then are not drawn.
    val state by viewModel.state.collectAsStateWithLifecycle()

    val scope = rememberCoroutineScope()

    // Both lambdas read the latest state when they run, so the page count and URLs follow edits to
    // the list; any index the previewer asks for must be below imgList.size.
    val previewerState = rememberPreviewerState(pageCount = { state.imgList.size }) { state.imgList[it].url }

    // The sheet state is created here rather than inside the conditional block, so it survives the
    // sheet being shown and hidden.
    val sheetState = rememberModalBottomSheetState()

    /**
     * 返回回调
     */
    LaunchedEffect(state.naviBack) {
        // The effect is keyed on the flag, so it runs again only when naviBack changes; a true
        // value that stays true triggers navigation once.
        if (state.naviBack) naviBack.invoke()
    }

    ViewerScreen(previewerState, { state.imgList[it].url }) {
        // 导航区域
        CommonTitle(title) {
            // The title-bar back button navigates directly without going through view model state.
            naviBack.invoke()
        }
        // 内容区域
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(appTheme.bgColor.bgGrayF3)
                .padding(24.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(18.dp)
        ) {
            // 输入框区域
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                SubTitle(text = "反馈意见")
                MultiInput(value = state.text, onValueChange = { viewModel.updateText(it) })
            }
            // 图片框区域
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                SubTitle(text = "相关图片")
                // Each grid cell receives its index, which is shared by the previewer and by
                // deleteImg, so both address the same position in imgList.
                ImgGrid(state.imgList) { index, img ->
                    ImageItem(
                        modifier = Modifier.weight(1f),
                        index = index,
                        img = img,
                        state = previewerState,
                        onClickAdd = {
                            viewModel.updateSelectPop(true)
                        },
                        onclickDelect = {
                            viewModel.deleteImg(it)
                        }
                    ) {
                        // enterTransform is launched in the composition's scope, so the opening
                        // animation is cancelled if the page leaves composition.
                        scope.launch {
                            previewerState.enterTransform(it)
                        }
                    }
                }
            }
            // 提交按钮
            Spacer(
                modifier = Modifier.weight(1f)
            )
            PreduGradientBtn(
                text = "提交",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(btnHeight)
            ) {
                // Submission only goes to the view model; any resulting navigation arrives through
                // the naviBack flag.
                viewModel.submit()
            }

        }
    }

    // The sheet exists only while showSelectPop is true, and its dismiss callback clears that
    // flag, which removes the sheet from composition.
    if (state.showSelectPop) {
        // Camera and album results are appended to the current list, not replacing it, so earlier
        // images are kept.
        AddImgTypeSheet(
            sheetState = sheetState,
            onDismissRequest = {
                viewModel.updateSelectPop(false)
            },
            onClickCamera = {
                viewModel.openCamera(
                    callback = {
                        viewModel.updateImgList(state.imgList + it)
                    }
                )
            },
            onClickAlbum = {
                viewModel.openAlbum(
                    callback = {
                        viewModel.updateImgList(state.imgList + it)
                    }
                )
            }
        )
    }
}
