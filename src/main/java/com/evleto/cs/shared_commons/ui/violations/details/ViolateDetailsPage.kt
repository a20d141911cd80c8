/*
 * Shows one violation record and its appeal, with every value read from the view model's state
 * flow. ViolateDetailsPage loads the record for the given id and leaves the screen once the
 * state's naviBack flag turns true. Its content sits inside ViewerScreen, so tapping an appeal
 * image opens it in a full-screen previewer. Below the record card (ViolateItemView) come the
 * appeal reason and images, and then the review remark, each only when there is data for it. The
 * bottom buttons and the tip dialog send their actions back to the view model.
 */
package com.evleto.cs.shared_commons.ui.violations.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.image.ImageItem
import com.evleto.cs.shared_commons.ui.image.ImgGrid
import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.rememberPreviewerState
import com.evleto.cs.shared_commons.ui.violations.ViolationDetail
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.HorizontalLine
import com.evleto.cs.shared_commons.weight.PreduGradientBtn
import com.evleto.cs.shared_commons.weight.PreduOutlinedBtn
import com.evleto.cs.shared_commons.weight.SubTitle
import com.evleto.cs.shared_commons.weight.btnHeight
import com.evleto.cs.shared_commons.weight.input.MultiInput
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.round24Dp
import com.evleto.cs.shared_commons.weight.screen.ViewerScreen
import com.evleto.cs.shared_commons.weight.sheet.NormalDialog
import kotlinx.coroutines.launch

@Composable
fun ViolateDetailsPage(
    id: String,
    viewModel: ViolateDetailsViewModel,
    naviBack: () -> Unit,
    naviToAppeal: (String) -> Unit
) {

    // The lambdas below read state.value when they run, not when they are created, so they always
    // see the latest record.
    val state = viewModel.state.collectAsStateWithLifecycle()

    // This is a function rather than a number so the previewer asks for the current page count
    // each time. While details or imgs is null it returns 0, so the previewer has no pages before
    // loading.
    val imgCount = {
        state.value.details?.imgs?.size ?: 0
    }

    // Index must be below imgCount(), since List.get throws otherwise. A null details or imgs maps
    // to an empty string.
    val getImgs = { index: Int ->
        state.value.details?.imgs?.get(index)?.url ?: ""
    }

    // One previewer state is shared by every ImageItem in the grid and by ViewerScreen, so a tap
    // on a thumbnail can open the matching page.
    val viewerState = rememberPreviewerState(
        pageCount = imgCount
    )

    val scope = rememberCoroutineScope()

    // Keyed on id, so initId runs once per id and not again on later recompositions.
    LaunchedEffect(id) {
        viewModel.initId(id)
    }
    // Keyed on the flag's value, so this runs only when the value changes; a true set twice in a
    // row does not navigate twice.
    LaunchedEffect(state.value.naviBack) {
        if (state.value.naviBack) {
            naviBack()
        }
    }

    // getModel maps a previewer page index to an image url through getImgs.
    ViewerScreen(
        viewerState,
        getModel = { index ->
            getImgs(index)
        },
        content = { viewerState ->
            CommonTitle("违规违纪") { naviBack() }
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(appTheme.bgColor.bgGrayF3)
                    .padding(vertical = 12.dp, horizontal = 14.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalAlignment = Alignment.Start
            ) {

                // The column stays empty until details is loaded.
                state.value.details?.let { item ->
                    // 记录信息
                    ViolateItemView(
                        detail = item
                    )

                    // Both the appeal reason and the appeal images appear only when showAppeal()
                    // is true.
                    if (item.showAppeal()) {
                        SubTitle(text = "申诉理由")
                        // 申诉理由
                        MultiInput(
                            item.appealText,
                            false
                        ) {
                            // 无内容
                        }

                        SubTitle(text = "申诉图片")
                        // 图片
                        ImgGrid(
                            item.imgs,
                            false
                        ) { index, imgData ->
                            ImageItem(
                                index = index,
                                img = imgData,
                                modifier = Modifier.weight(1f),
                                state = viewerState,
                                canEdit = false,
                                onClickAdd = {},
                                onclickDelect = {},
                                onClickImg = {
                                    scope.launch {
                                        // enterTransform is a suspend call, so it runs in the
                                        // remembered scope. The grid index lines up with the
                                        // previewer page because both read the same imgs list from
                                        // state.
                                        viewerState.enterTransform(index)
                                    }
                                },
                            )
                        }
                    }

                    // 处理结果
                    item.processResult?.takeIf { it.isNotBlank() }?.let {
                        // A null or blank processResult skips this remark section entirely.
                        SubTitle(text = "审核备注")
                        MultiInput(
                            it,
                            false
                        ) {
                            // 无内容
                        }
                    }
                }

            }
        },
        floatingActionButton = {
            if (state.value.showCancel || state.value.showConfirm) {
                // The row is built only when at least one button shows. Each button has weight 1f,
                // so a single button spans the full width and two buttons split it evenly with a
                // 12dp gap.
                Row(
                    modifier = Modifier
                        .height(btnHeight)
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    if (state.value.showCancel) {
                        PreduOutlinedBtn(
                            text = state.value.cancelStr,
                            modifier = Modifier
                                .fillMaxHeight()
                                .weight(1f),
                        ) {
                            // The cancel button passes false and the confirm button passes true.
                            // naviToAppeal is handed over so the view model decides whether to
                            // open the appeal screen.
                            viewModel.clickBtn(false, naviToAppeal)
                        }
                    }
                    if (state.value.showConfirm) {
                        PreduGradientBtn(
                            text = state.value.confirmStr,
                            modifier = Modifier
                                .fillMaxHeight()
                                .weight(1f)
                        ) {
                            viewModel.clickBtn(true, naviToAppeal)
                        }
                    }
                }
            }
        }
    )

    // The dialog shows while tipContent is non-blank. Both close paths call showExemptTip("") to
    // clear it, which removes the dialog on the next recomposition.
    state.value.tipContent.takeIf { it.isNotBlank() }?.let {
        // Confirm clears the tip and then calls loadExempt. The trailing dismiss lambda only
        // clears the tip.
        NormalDialog(
            content = it,
            confirmRequest = {
                // 关闭弹窗并重新加载
                viewModel.showExemptTip("")
                viewModel.loadExempt()
            }
        ) {
            viewModel.showExemptTip("")
        }
    }

}


/**
 * Draws the record card: a header row with the title and a status tag, then the content text, a
 * divider and the time.
 */
@Composable
private fun ViolateItemView(
    detail: ViolationDetail
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = appTheme.bgColor.bgCard,
                shape = round10Dp
            )
            .padding(14.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = detail.detailTitleStr,
                color = appTheme.textColor.gray33GrayAA,
                fontWeight = FontWeight.W600,
                fontSize = 16.sp
            )

            // The status tag is a pill with white text, and its background color comes from the
            // record's btnBgColor.
            Text(
                text = detail.ntCode,
                modifier = Modifier
                    .background(detail.btnBgColor, round24Dp)
                    .padding(horizontal = 16.dp, vertical = 3.dp),
                color = PreduColor.white,
                fontSize = 12.sp,
                textAlign = TextAlign.Center
            )
        }

        Spacer(modifier = Modifier.height(18.dp))

        Text(
            text = detail.content,
            modifier = Modifier.fillMaxWidth(),
            fontSize = 13.sp,
            color = appTheme.textColor.gray66GrayAA,
        )

        Spacer(modifier = Modifier.height(10.dp))


        HorizontalLine()

        Spacer(modifier = Modifier.height(10.dp))

        Text(
            text = detail.showTime,
            color = PreduColor.gray99,
            fontSize = 13.sp
        )
    }
}
