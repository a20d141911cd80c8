/*
 * Builds a feedback form screen where the user picks feedback categories, writes details, attaches
 * screenshots and submits. Data flows one way: DataFeedbackPage collects the view model's state
 * and passes slices of it to the private layouts below. Their callbacks go back into the view
 * model's update methods, and the new state recomposes the screen. The image list is shared by the
 * thumbnail grid and the full-screen previewer, which look images up by index and key them by url.
 */
package com.evleto.cs.shared_commons.ui.database.feedback

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity

import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.commons.DicBean
import com.evleto.cs.shared_commons.commons.Img
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.image.AddImgTypeSheet
import com.evleto.cs.shared_commons.ui.image.ImageItem
import com.evleto.cs.shared_commons.ui.image.ImgGrid
import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.PreviewerState
import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.rememberPreviewerState
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.BtnLayout
import com.evleto.cs.shared_commons.weight.Icon
import com.evleto.cs.shared_commons.weight.InfoText
import com.evleto.cs.shared_commons.weight.SubTitle
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.input.MultiInput
import com.evleto.cs.shared_commons.weight.screen.ViewerScreen
import com.evleto.cs.shared_commons.weight.screen.BaseScreen

import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.painterResource

import qualenix.shared_commons.generated.resources.Res
import qualenix.shared_commons.generated.resources.data_feedback_mark

@Composable
fun DataFeedbackPage(
    id: String,
    viewModel: DataFeedbackViewModel,
    naviBack: () -> Unit,
) {
    // Collected only while the lifecycle is at least started; lambdas below read state.value when
    // they run, so they see the latest state rather than the state from when they were created.
    val state = viewModel.state.collectAsStateWithLifecycle()

    // Keyed on id, so data loads once per id and again only if id changes, not on every
    // recomposition.
    LaunchedEffect(id) {
        viewModel.loadData(id)
    }
    // Page count and key are lambdas, so the previewer follows imgList as images are added or
    // removed without being recreated.
    val previewerState =
        rememberPreviewerState(
            pageCount = { state.value.imgList.size },
            getKey = { index -> state.value.imgList[index].url },
        )

    // The content lambda receives the previewer state that thumbnails use to open the full-screen
    // view; getModel maps a page index to that image's url.
    ViewerScreen(
        state = previewerState,
        getModel = { index -> state.value.imgList[index].url },
        bgColor = appTheme.bgColor.bgGrayF3,
    ) { viewerState ->
        CommonTitle(
            title = "有奖反馈",
            onClickBack = {
                naviBack()
            },
        )

        // weight(1f) gives this scrolling form the height left in the parent, so the button row
        // below stays on screen while the form scrolls.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.spacedBy(18.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Clicking a category sends its code to the view model, which decides how the
            // selection list changes.
            FeedbackContentLayout(
                items = state.value.items,
                selectedItems = state.value.selectItems,
                onClick = {
                    viewModel.updateSelectItems(it)
                },
            )

            FeedbackDetailsLayout(
                content = state.value.contentStr,
                onValueChange = {
                    viewModel.updateContent(it)
                },
            )

            // Adding opens the image source sheet; deleting passes back a whole new list, which
            // replaces the stored one.
            FeedbackImgLayout(
                imgList = state.value.imgList,
                viewerState = viewerState,
                onSelectPopUpdate = {
                    viewModel.updateSelectPop(true)
                },
                onUpdate = {
                    viewModel.updateImgList(it)
                },
            )
        }

        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(start = 24.dp, end = 24.dp, bottom = 14.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Cancel only navigates back; nothing typed or attached is submitted.
            BtnLayout(
                confirmStr = "提交",
                onCancelClick = {
                    naviBack()
                },
                onConfirmClick = {
                    viewModel.submit()
                },
            )
        }

        // The sheet is shown only while showSelectPop is true; dismissing it sets the flag back to
        // false.
        if (state.value.showSelectPop) {
            AddImgTypeSheet(
                onDismissRequest = {
                    viewModel.updateSelectPop(false)
                },
                onClickCamera = {
                    viewModel.openCamera {
                        // state.value is read when the camera result arrives, so the new image is
                        // appended to the current list, not to a copy taken when the button was
                        // pressed.
                        viewModel.updateImgList(state.value.imgList.plus(it))
                    }
                    if (Platform.showLog) {
                        // Logs only when Platform.showLog is on and the logger's minimum severity
                        // lets Error through; processLog is called directly after that check.
                        val logger: BaseLogger = Log.log
                        if (logger.config.minSeverity <= Severity.Error) {
                            logger.processLog(Severity.Error, "MyTag", null, "点击相机")
                        }
                    }
                },
                onClickAlbum = {
                    viewModel.openAlbum {
                        // As with the camera, the picked result is appended to the list as it is
                        // when the result arrives.
                        viewModel.updateImgList(state.value.imgList.plus(it))
                    }
                    if (Platform.showLog) {
                        val logger: BaseLogger = Log.log
                        if (logger.config.minSeverity <= Severity.Error) {
                            logger.processLog(Severity.Error, "MyTag", null, "点击相册")
                        }
                    }
                },
            )
        }
    }
}

@Composable
private fun FeedbackImgLayout(
    imgList: List<Img>,
    viewerState: PreviewerState,
    onSelectPopUpdate: () -> Unit,
    onUpdate: (List<Img>) -> Unit,
) {
    // The scope is tied to this composable, so a preview animation started here is cancelled if
    // the layout leaves the composition.
    val scope = rememberCoroutineScope()
    Column(
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        SubTitle(
            text = "上传截图",
        )

        // ImgGrid calls this lambda once per cell with its index and image; each item gets the add
        // callback, so the item decides when to offer the add action.
        ImgGrid(
            list = imgList,
        ) { index, history ->
            ImageItem(
                index = index,
                img = history,
                modifier = Modifier.weight(1f),
                state = viewerState,
                onClickAdd = onSelectPopUpdate,
                onclickDelect = {
                    val list = imgList.toMutableList()
                    list.removeAt(it)
                    onUpdate(list)
                },
                onClickImg = {
                    scope.launch {
                        // enterTransform is a suspend call that runs the opening animation into
                        // the previewer at page it, so it needs a coroutine.
                        viewerState.enterTransform(it)
                    }
                },
            )
        }
    }
}

@Composable
private fun FeedbackDetailsLayout(
    content: String,
    onValueChange: (String) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        SubTitle(
            text = "明细",
        )
        // The field is controlled: it shows content from state, and each edit is applied only
        // after the view model updates it.
        MultiInput(
            value = content,
            hint = "请输入",
            onValueChange = onValueChange,
        )
    }
}

@Composable
private fun FeedbackContentLayout(
    items: List<DicBean>,
    selectedItems: List<String>,
    onClick: (String) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        SubTitle(
            text = "反馈内容",
        )

        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            items.forEach {
                // An item counts as selected when its code is in selectedItems; the display value
                // is never compared.
                Item(it, selectedItems.contains(it.code), onClick)
            }
        }
    }
}

@Composable
private fun Item(
    bean: DicBean,
    selected: Boolean,
    onClick: (String) -> Unit,
) {
    // A selected item uses fixed green colours in every theme; an unselected item takes its
    // colours from appTheme.
    val borderColor = if (selected) PreduColor.green2B else appTheme.bgColor.grayDBGray33
    val textColor = if (selected) PreduColor.green2B else appTheme.textColor.gray33GrayAA
    val tintColor = if (selected) PreduColor.green2B else PreduColor.grayD8
    val bgColor = if (selected) PreduColor.greenEF else appTheme.bgColor.whiteGray11

    // background, border and onClick come before padding, so the fill, the outline and the click
    // area all cover the padded row.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(bgColor, round10Dp)
                .border(1.dp, borderColor, round10Dp)
                .onClick { onClick(bean.code) }
                .padding(horizontal = 18.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        InfoText(
            text = bean.value,
            fontSize = 14.sp,
            fontColor = textColor,
        )
        // The icon is always drawn; only its tint shows whether the item is selected.
        Icon(
            painterResource(Res.drawable.data_feedback_mark),
            modifier = Modifier.size(16.dp),
            tint = tintColor,
        )
    }
}
