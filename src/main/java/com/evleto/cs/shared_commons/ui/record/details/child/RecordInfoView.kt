/*
 * Renders a record's editable layout list from RecordInfoViewModel, lets the user attach images by
 * camera or album (optionally cropped), and submits the record. The screen reads everything from
 * viewModel.state, and user actions go back through view-model calls that produce a new state.
 * Effects load detail and link into the view model, report the current image list to the caller,
 * and navigate back once the state's naviBack flag turns true. The image-source sheet is tied to
 * imgLayoutInfo and the crop dialog to the cropper's cropState, so each shows only while its value
 * is non-null.
 */
package com.evleto.cs.shared_commons.ui.record.details.child

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.attafitamim.krop.core.crop.AspectRatio
import com.attafitamim.krop.core.crop.cropperStyle
import com.attafitamim.krop.core.crop.rectCropShape
import com.attafitamim.krop.ui.ImageCropperDialog
import com.evleto.cs.shared_commons.commons.Img
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.image.AddImgTypeSheet
import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.PreviewerState
import com.evleto.cs.shared_commons.ui.record.details.Detail
import com.evleto.cs.shared_commons.ui.record.details.Link
import com.evleto.cs.shared_commons.weight.BtnLayout

/**
 *描述: 教学记录、家访记录开头的文件夹内容
 */

@Composable
fun RecordInfoView(
    detail: Detail,
    link: Link?,
    viewerState: PreviewerState,
    viewModel: RecordInfoViewModel,
    onImgUpdate: (List<Img>) -> Unit,
    onViewerImg: (Img) -> Unit,
    naviBack: () -> Unit,
    naviToWeb: (String, String) -> Unit,
) {

    // Collection runs only while the lifecycle is at least STARTED, and each new state recomposes
    // the screen.
    val recordState by viewModel.state.collectAsStateWithLifecycle()
    // Read from the cropper rather than from recordState, so the crop dialog follows the cropper's
    // own state.
    val cropState = viewModel.imageCropper.cropState

    // Keyed on detail and link, so initData runs again whenever either changes by equality, not on
    // every recomposition.
    LaunchedEffect(detail, link){
        viewModel.initData(detail, link)
    }

    // Runs on each new layoutList, so the caller always gets the image list derived from the
    // latest layouts.
    LaunchedEffect(recordState.layoutList){
        onImgUpdate(viewModel.getImgList(recordState.layoutList))
    }

    // Keyed on the flag's value, so naviBack fires once per change to true and not again while it
    // stays true.
    LaunchedEffect(recordState.naviBack){
        if(recordState.naviBack){
            naviBack()
        }
    }

    Column(
        modifier = Modifier
            .background(appTheme.bgColor.bgGrayF3)
            .padding(horizontal = 24.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {

        // weight(1f) gives the scrolling list the leftover height, keeping the button row pinned
        // below it.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(18.dp)
        ) {
            // The index goes back through updateItem so the view model replaces the item at that
            // position.
            recordState.layoutList.forEachIndexed{index, info ->
                RecordLayout(
                    index,
                    info,
                    viewerState,
                    { viewModel.updateSelectPop(it) },
                    onViewerImg,
                    { naviToWeb(it, "教学服务要求") },
                    { i, item ->
                        viewModel.updateItem(i, item)
                    }
                )
            }
        }

        // Buttons appear only when canEdit is 1, and the confirm label depends on whether finish
        // is "1".
        if(detail.canEdit == 1) {
            BtnLayout(
                confirmStr = if (detail.finish == "1") "修改" else "提交",
                onCancelClick = naviBack,
                onConfirmClick = { viewModel.submit(detail) }
            )
        }
    }

    // The dismiss callback passes null to updateSelectPop, which clears imgLayoutInfo and removes
    // the sheet.
    recordState.imgLayoutInfo?.also {
        val sheetState = rememberModalBottomSheetState()
        AddImgTypeSheet(
            sheetState,
            false,
            { viewModel.updateSelectPop(null) },
            {
                // A null imgInfo counts as no crop; either path adds the picked image with
                // updateImgList and then closes the sheet.
                if(it.imgInfo?.crop == true){
                    viewModel.openCameraWithCrop {
                        viewModel.updateImgList(it)
                        viewModel.updateSelectPop(null)
                    }
                }else{
                    viewModel.openCamera {
                        viewModel.updateImgList(it)
                        viewModel.updateSelectPop(null)
                    }
                }
            },
            {
                // Album choice follows the same crop rule and close order as the camera choice.
                if(it.imgInfo?.crop == true){
                    viewModel.openAlbumWithCrop {
                        viewModel.updateImgList(it)
                        viewModel.updateSelectPop(null)
                    }
                }else {
                    viewModel.openAlbum {
                        viewModel.updateImgList(it)
                        viewModel.updateSelectPop(null)
                    }
                }
            }
        )
    }

    // Cropping is limited to one rectangle shape at a 4:3 ratio, with secondary handles turned
    // off.
    cropState?.also {
        ImageCropperDialog(
            state = it,
            style = cropperStyle(
                secondaryHandles = false,
                shapes = listOf(rectCropShape),
                aspectRatios = listOf(AspectRatio(4, 3)),
            )
        )
    }

}
