/*
 * Renders a detail screen for a shared-materials record, driven entirely by the state flow of
 * MonthlyShareDetailsViewModel. The page loads data once it has a non-blank id, then lists each
 * shared file, shows a quality-evaluation area and optionally a submit bar. Every user action
 * (collect toggle, progress change, file tap, submit, popup choice) is forwarded to the view
 * model, and the resulting state change redraws the page. Navigation back happens either directly
 * from the title or cancel button, or when the view model raises the naviBack flag.
 */
package com.evleto.cs.shared_commons.ui.training.share.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.training.HandleFilePop
import com.evleto.cs.shared_commons.ui.training.TrainingEvalView
import com.evleto.cs.shared_commons.ui.training.TrainingInfoText
import com.evleto.cs.shared_commons.ui.training.TrainingSubTitle
import com.evleto.cs.shared_commons.ui.training.share.ShareFileInfo
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.BtnLayout
import com.evleto.cs.shared_commons.weight.screen.BaseScreen
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.Image
import com.evleto.cs.shared_commons.weight.TitleImage
import com.evleto.cs.shared_commons.weight.round10Dp

import org.jetbrains.compose.resources.painterResource

import qualenix.shared_commons.generated.resources.Res
import qualenix.shared_commons.generated.resources.data_collect_normal
import qualenix.shared_commons.generated.resources.data_collect_select
import qualenix.shared_commons.generated.resources.train_file_mark

/**
 *  个人即月分享资料详情
 */
@Composable
fun MonthlyShareDetailsPage(title: String,
                            id: String,
                            viewModel: MonthlyShareDetailsViewModel,
                            naviBack: () -> Unit
                            ) {
    // Collection is lifecycle-aware, so state updates are only observed while the screen is at
    // least started.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Keyed on id, so the load reruns only when a different id arrives; a blank id never triggers
    // a load and leaves details null.
    LaunchedEffect(id) {
        if (id.isNotBlank()) {
            viewModel.initData(id)
        }
    }

    // Keyed on the flag value, so navigation fires each time naviBack changes to true, not on
    // every recomposition.
    LaunchedEffect(state.naviBack) {
        if (state.naviBack) {
            naviBack()
        }
    }
    BaseScreen {
        // The collect icon counts as selected only when collected is exactly "1"; any other value,
        // or null details, shows the normal icon.
        CommonTitle(title,
            action = {
                TitleImage(
                    if (state.details?.collected == "1") Res.drawable.data_collect_select else Res.drawable.data_collect_normal,
                    tint = PreduColor.green2B
                ) {
                    viewModel.updateCollect()
                }
            },
            onClickBack = {
                naviBack()
            }
        )
        // The inner column takes weight 1 and scrolls, so the optional button bar stays pinned
        // below the scrolled content.
        Column(modifier = Modifier.fillMaxSize().background(color = appTheme.bgColor.bgGrayF3)
            .padding(14.dp)) {
            Column(modifier = Modifier.weight(1F).fillMaxWidth()
                .verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(14.dp)) {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    TrainingSubTitle("分享资料")
                    // With no details yet, the description falls back to an empty string rather
                    // than printing "null".
                    TrainingInfoText("分享说明：${state.details?.contentDesc ?: ""}")
                    Column(modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        // Nothing is listed until details, detail and infos are all non-null.
                        state.details?.detail?.infos?.forEach {
                            // The callback forwards the file info plus the flag from the item
                            // view: false for a card tap, true for a tap on the instructions text.
                            MonthlyShareDetailItemView(it) { see, select ->
                                viewModel.showHandleFilePop(see, select)
                            }
                        }
                    }
                }
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    TrainingSubTitle("质量评价")
                    TrainingEvalView(state.details?.evalInfo, state.details?.scoreRange, state.progress) {
                        viewModel.updateProgress(it)
                    }
                }
            }
            // The submit bar appears only when eval is exactly true; a null evalInfo hides it.
            if (state.details?.evalInfo?.eval == true) {
                BtnLayout(confirmStr = "提交",
                    onCancelClick = {
                        naviBack()
                    }) {
                    viewModel.submit()
                }
            }
           // The popup stays shown as long as handleFile is non-null; dismissing calls
           // showHandleFilePop with no arguments.
           state.handleFile?.let {
                HandleFilePop(it,
                    onDismissRequest = {
                        viewModel.showHandleFilePop()
                    },
                    onClick = {handle, file ->
                        viewModel.handleFileInfo(handle, file)
                    }
                )
            }
        }
    }
}

@Composable
private fun MonthlyShareDetailItemView(info: ShareFileInfo, function: (ShareFileInfo, Boolean) -> Unit) {
    Column(modifier = Modifier
        .fillMaxWidth().background(color = appTheme.bgColor.bgCard, shape = round10Dp)
        .padding(10.dp).onClick {
            function(info, false)
        }, verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(painterResource(Res.drawable.train_file_mark))
            // Joins name and extension with a dot, e.g. fileName "report" and extName "pdf" show
            // "report.pdf".
            Text("${info.fileName}.${info.extName}", color = appTheme.textColor.gray33White, fontSize = 14.sp,
                lineHeight = 14.sp)
        }
        Text("资料类型:${info.infoName}", color = appTheme.textColor.gray66GrayAA, fontSize = 14.sp,
            lineHeight = 14.sp)
        Row(verticalAlignment = Alignment.CenterVertically) {
            TrainingInfoText("资料说明:")
            // This text has its own click handler nested inside the card's handler; the inner
            // handler consumes the tap, so tapping here reports true instead of false.
            Text("${info.instructionsName}.${info.instructionsExtName}",
                color = PreduColor.green2B, fontSize = 14.sp, lineHeight = 14.sp, modifier = Modifier.onClick {
                    function(info, true)
                })
        }
    }
}
