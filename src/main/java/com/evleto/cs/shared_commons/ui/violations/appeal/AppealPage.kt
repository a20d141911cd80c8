/*
 * A Compose screen for filing an appeal: the user types a reason, attaches images and submits, all
 * through AppealViewModel. The screen keeps no state of its own; it collects the view model's
 * state and sends each user action back to it. Data is loaded for the given id once on entry. The
 * screen leaves when the state's naviBack flag turns true. Tapping an image opens a full-screen
 * previewer, and a bottom sheet lets the user pick a camera or album image, whose uri is added to
 * the list.
 */
package com.evleto.cs.shared_commons.ui.violations.appeal

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.weight.PreduGradientBtn
import com.evleto.cs.shared_commons.weight.SubTitle
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.input.MultiInput
import com.evleto.cs.shared_commons.weight.screen.ViewerScreen

import kotlinx.coroutines.launch

/**
 * The opt-in is required because rememberModalBottomSheetState is an experimental Material3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppealPage(
    id: String,
    viewModel: AppealViewModel,
    naviBack: () -> Unit
) {
    // Collection pauses while the lifecycle is below STARTED; reading state.value inside the
    // lambdas below always gets the latest snapshot, not a captured copy.
    val state = viewModel.state.collectAsStateWithLifecycle()
    val scope = rememberCoroutineScope()

    // Reads the list at call time, so callers must pass an index within the current imgList.
    val imgUrl: (index: Int) -> Any? = { state.value.imgList[it].url }

    // pageCount is a lambda, so the previewer's page count follows adds and deletes without being
    // rebuilt.
    val previewerState = rememberPreviewerState(
        pageCount = { state.value.imgList.size },
        getKey = imgUrl
    )
    val sheetState = rememberModalBottomSheetState()


    // Keyed on id, so initData runs once per id rather than on every recomposition.
    LaunchedEffect(id) {
        viewModel.initData(id)
    }
    // The effect restarts only when the flag changes, so a flag that stays true triggers naviBack
    // once.
    LaunchedEffect(state.value.naviBack) {
        if (state.value.naviBack) {
            naviBack()
        }
    }

    // A null url is shown as an empty string model rather than null.
    ViewerScreen(
        getModel = { imgUrl(it) ?: "" },
        state = previewerState
    ) {
        CommonTitle(
            title = "申诉",
            onClickBack = {
                naviBack()
            }
        )

        // This column fills the screen, and the weighted Spacer below takes the leftover height,
        // which pins the submit button to the bottom.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(appTheme.bgColor.bgGrayF3)
                .padding(horizontal = 14.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(18.dp),
            horizontalAlignment = Alignment.Start
        ) {

            Column (
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalAlignment = Alignment.Start
            ) {
                SubTitle(
                    text = "申诉理由"
                )

                MultiInput(
                    value = state.value.appealText,
                    hint = "如实反馈原因，更有利于通过"
                ) {
                    viewModel.updateText(it)
                }
            }

            Column (
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalAlignment = Alignment.Start
            ) {
                SubTitle(
                    text = "上传申诉图片"
                )

                ImgGrid(
                    list = state.value.imgList,
                    item = { index, img ->
                        ImageItem(
                            index = index,
                            img = img,
                            modifier = Modifier.weight(1f),
                            state = previewerState,
                            onClickAdd = {
                                viewModel.updateSelectPop(true)
                            },
                            onclickDelect = {
                                viewModel.deleteImg(it)
                            },
                            onClickImg = {
                                scope.launch {
                                    // enterTransform is a suspend call, so it runs in the
                                    // composition-bound scope and is cancelled if the screen
                                    // leaves.
                                    previewerState.enterTransform(it)
                                }
                            }
                        )
                    }
                )
            }

            Spacer(
                modifier = Modifier.weight(1f)
            )


            PreduGradientBtn(
                text = "申诉",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp),
                onClick = {
                    viewModel.appeal()
                }
            )
        }

        // The sheet exists only while showSelectPop is true, and dismissing it clears the flag.
        // Choosing the camera or album does not clear the flag here.
        if (state.value.showSelectPop) {
            AddImgTypeSheet(
                sheetState = sheetState,
                onDismissRequest = {
                    viewModel.updateSelectPop(false)
                },
                onClickCamera = {
                    viewModel.openCamera(
                        callback = { uri ->
                            viewModel.updateImgList(uri)
                        }
                    )
                    Log.e{ "点击相机"}
                },
                onClickAlbum = {
                    viewModel.openAlbum(
                        callback = { uri ->
                            viewModel.updateImgList(uri)
                        }
                    )
                    Log.e{ "点击相册"}
                }
            )
        }
    }

}
