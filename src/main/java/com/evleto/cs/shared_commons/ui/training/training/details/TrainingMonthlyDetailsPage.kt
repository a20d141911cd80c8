/*
 * A Compose screen that shows the details of one training record, taken from the state flow of
 * TrainingMonthlyDetailsViewModel, and passes each user action back to that view model. It
 * collects the state, asks for loading once for each non-blank id, and navigates back when
 * state.naviBack becomes true. Both image sections share one previewer state, whose pages come
 * from state.viewerList. Tapping an image first hands that section's list to the view model, then
 * opens the previewer at the tapped index. A submit bar appears only when the evaluation allows
 * it, and a file popup is shown while state.handleFile is non-null.
 */
package com.evleto.cs.shared_commons.ui.training.training.details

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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.rememberPreviewerState
import com.evleto.cs.shared_commons.ui.training.HandleFilePop
import com.evleto.cs.shared_commons.ui.training.TrainingEvalView
import com.evleto.cs.shared_commons.ui.training.TrainingImgView
import com.evleto.cs.shared_commons.ui.training.TrainingInfoText
import com.evleto.cs.shared_commons.ui.training.TrainingSubTitle
import com.evleto.cs.shared_commons.ui.training.training.TrainFileInfo
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.BtnLayout
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.Image
import com.evleto.cs.shared_commons.weight.TitleImage
import com.evleto.cs.shared_commons.weight.screen.ViewerScreen

import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.painterResource

import qualenix.shared_commons.generated.resources.Res
import qualenix.shared_commons.generated.resources.data_collect_normal
import qualenix.shared_commons.generated.resources.data_collect_select
import qualenix.shared_commons.generated.resources.train_data

@Composable
fun TrainingMonthlyDetailsPage(
    title: String,
    id: String,
    viewModel:TrainingMonthlyDetailsViewModel,
    naviBack: () -> Unit
){
    // The state is collected with lifecycle awareness, so collection stops while the screen is
    // below the started state; every read of state below recomposes when it changes.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // This scope is tied to the composable and runs the suspending previewer transition from click
    // callbacks; it is cancelled when the page leaves composition.
    val scope = rememberCoroutineScope()

    // Both lambdas read state.viewerList each time they are called instead of capturing a copy, so
    // the previewer follows whichever list the view model last set.
    val previewerState = rememberPreviewerState(
        pageCount = { state.viewerList.size },
        getKey = { state.viewerList[it] }
    )

    // The effect is keyed on id, so loading runs again only when a different id arrives, not on
    // every recomposition; a blank id loads nothing.
    LaunchedEffect(id) {
        if(id.isNotBlank()){
            viewModel.initData(id)
        }
    }

    // The effect is keyed on the flag value. When the flag changes from false to true the effect
    // restarts and calls naviBack once; while it stays true, no further call happens.
    LaunchedEffect(state.naviBack) {
        if(state.naviBack){
            naviBack()
        }
    }
    // Wraps the page so the image previewer can overlay it; getModel indexes the same viewerList
    // that pageCount measures.
    ViewerScreen(
        state=previewerState,
        getModel={ state.viewerList[it]},
    ) {
        // The action icon uses the selected drawable only when details.collected equals the string
        // "1". Any other value, including null details, shows the normal one. A tap leaves the
        // toggle to updateCollect.
        CommonTitle(
            title = title,
            action = {
                TitleImage(
                    resource = if(state.details?.collected == "1"){
                        Res.drawable.data_collect_select
                    }else Res.drawable.data_collect_normal,
                    tint = PreduColor.green2B,
                    onClick = {
                        viewModel.updateCollect()
                    }
                )
            },
            onClickBack = { naviBack() })
        // The outer column puts a weighted scrolling area above the button bar, so the bar stays
        // in place while the content scrolls.
        Column(
            modifier = Modifier.fillMaxSize()
                .background(appTheme.bgColor.bgGrayF3)
                .padding(14.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){
            // weight(1f) gives this column whatever height the button bar leaves. verticalScroll
            // is needed because the sections can be taller than that height.
            Column(
                modifier = Modifier.weight(1f).fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalAlignment = Alignment.Start
            ) {
                //培训资料
                Column(
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start,
                ){
                    TrainingSubTitle(
                        text = "培训资料"
                    )
                    // When details or contentDesc is null, the label is followed by empty text.
                    TrainingInfoText(
                        "资料说明：" + (state.details?.contentDesc?:"")
                    )
                    Column(
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // A null at any level renders no file rows. Tapping a row passes that file
                        // to showHandleFilePop, the same view model method whose no-argument call
                        // dismisses the popup below.
                        state.details?.detail?.infos?.forEach {
                            FileInfoView(
                                info = it,
                                onClick = {item->
                                    viewModel.showHandleFilePop(item)
                                }
                            )
                        }
                    }
                }

                //教学组月度培训备案表
                Column(
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    TrainingSubTitle(
                        text = "教学组月度培训备案表"
                    )
                    // The whole image view is left out when noteTable is null, leaving only the
                    // subtitle.
                    state.details?.detail?.noteTable?.let { infos->
                        TrainingImgView(
                            state = previewerState,
                            pictures = infos,
                            onClick = {
                                viewModel.updateViewerData(infos)
                                scope.launch {
                                    // updateViewerData is called before the transition is
                                    // launched, so the previewer is pointed at this section's
                                    // list. The index comes from indexOf, which matches by
                                    // equality, so duplicate entries open at the first one.
                                    previewerState.enterTransform( infos.indexOf(it))
                                }
                            }
                        )
                    }
                }

                //现场图片
                Column(
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    TrainingSubTitle(text = "现场图片")
                    // This section uses the same flow as the note table. Because the previewer is
                    // shared, whichever section was tapped last decides what viewerList holds.
                    state.details?.detail?.pictures?.let {
                        TrainingImgView(
                            state = previewerState,
                            pictures = it,
                            onClick = { item->
                                viewModel.updateViewerData(it)
                                scope.launch {
                                    previewerState.enterTransform( it.indexOf(item))
                                }
                            }
                        )
                    }
                }

                //质量评价
                Column(
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    TrainingSubTitle(
                        text = "质量评价"
                    )
                    // Progress lives in view-model state, and changes come back only through
                    // updateProgress. This view therefore shows whatever value the view model
                    // accepts.
                    TrainingEvalView(
                        evalInfo = state.details?.evalInfo,
                        scoreRange = state.details?.scoreRange,
                        progress = state.progress,
                        onCallbackProgress = {
                            viewModel.updateProgress(it)
                        }
                    )
                }
            }
            //提交按钮
            state.details?.evalInfo?.let {
                // The bar exists only when evalInfo is present and eval is true. Cancel navigates
                // back without submitting.
                if(it.eval){
                    BtnLayout(
                        confirmStr = "提交",
                        onCancelClick = { naviBack() },
                        onConfirmClick = {
                            viewModel.submit()
                        }
                    )
                }
            }

            //文件下载
            state.handleFile?.let {
                // Dismissal calls showHandleFilePop without a file. A chosen action goes to
                // handleFileInfo together with its index and item.
                HandleFilePop(fileInfo = it,
                    onDismissRequest = {
                        viewModel.showHandleFilePop()
                    },
                    onClick = { index,item->
                        viewModel.handleFileInfo(index,item)
                    })
            }
        }
    }
}

/**
 * A private row for one training file, made of an icon and fileNameStr. The whole row is clickable
 * and reports the same info it was given.
 */
@Composable
private fun FileInfoView(
    info: TrainFileInfo,
    onClick:(TrainFileInfo)->Unit
){
    Row(
        modifier = Modifier.onClick {
            onClick(info)
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(
                resource = Res.drawable.train_data
            ),
            modifier = Modifier.size(20.dp)
        )
        TrainingInfoText(text = info.fileNameStr)
    }
}
