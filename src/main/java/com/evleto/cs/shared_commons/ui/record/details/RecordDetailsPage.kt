/*
 * Shows a record's details inside an image viewer. It collects the view model's state and reloads
 * whenever the record id or type changes, then draws a title bar, a student and class header, the
 * record body and an optional lock notice. RecordInfoView reports its images through
 * updateImgList, and a tap on one opens the previewer at that image's index in the state's list. A
 * non-blank tipStr in state shows a dialog: the title's action button sets it, and confirming the
 * dialog calls updateTipPop with no argument.
 */
package com.evleto.cs.shared_commons.ui.record.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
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
import com.evleto.cs.shared_commons.ui.record.details.child.RecordInfoView
import com.evleto.cs.shared_commons.ui.record.details.child.RecordInfoViewModel
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.screen.ViewerScreen
import com.evleto.cs.shared_commons.weight.sheet.TipDialog
import kotlinx.coroutines.launch

@Composable
fun RecordDetailsPage(
    recordId: String,
    recordType: String,
    viewModel: RecordDetailsViewModel,
    infoViewModel: RecordInfoViewModel,
    naviBack: () -> Unit,
    naviToWeb: (String, String) -> Unit
) {
    val state = viewModel.state.collectAsStateWithLifecycle()
    // Page count and keys are lambdas that read the current state, so the previewer follows later
    // imgList updates without being remembered again.
    val previewerState = rememberPreviewerState(
        pageCount = { state.value.imgList.size },
        getKey = { state.value.imgList[it].url },
    )
    val coroutineScope = rememberCoroutineScope()
    // Keyed on both id and type, so loading runs on first composition and again only when either
    // changes, not on every recomposition.
    LaunchedEffect(recordId, recordType) {
        viewModel.loadDetails(recordId, recordType)
    }
    ViewerScreen(
        previewerState,
        { state.value.imgList[it].url }
    ) { transformState ->
        CommonTitle(state.value.resp?.recordName ?: "",
            action = {
                state.value.resp?.uploadLimit?.let { data ->
                    ActionBtn(data) {
                        // Hands the limit's content to the view model as the tip text for the
                        // dialog below.
                        viewModel.updateTipPop(it)
                    }
                }
            }
        ) {
            naviBack()
        }
        // Until resp is non-null, only the title bar (with an empty name) is drawn.
        state.value.resp?.let { data ->
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ClassInfoLayout(data.studentName, data.detail.className, data.campusNameWithTime)
                // weight(1f) gives the info view all height left over, which keeps the lock notice
                // pinned at the bottom of the column.
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.TopStart
                ) {
                    RecordInfoView(
                        data.detail,
                        data.link,
                        transformState,
                        infoViewModel,
                        { viewModel.updateImgList(it) },
                        {
                            // enterTransform is launched in the remembered scope, so the
                            // transition belongs to this composition rather than to the click
                            // callback.
                            coroutineScope.launch {
                                // The index is looked up in the current imgList, so tapping the
                                // third image there gives 2; an item not in the list yields -1,
                                // which is passed on as is.
                                val index = state.value.imgList.indexOf(it)
                                transformState.enterTransform(index)
                            }
                        },
                        naviBack,
                        naviToWeb
                    )
                }
                // The notice appears only when lockDesc holds non-whitespace text.
                if (data.lockDesc.isNotBlank()) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(appTheme.bgColor.bgGrayF3),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(data.lockDesc, color = PreduColor.gray99, fontSize = 12.sp)
                    }
                }
            }
        }
        // The dialog stays up for as long as tipStr is non-blank in state.
        if (state.value.tipStr.isNotBlank()) {
            TipDialog(state.value.tipStr, confirmRequest = { viewModel.updateTipPop() })
        }
    }
}

@Composable
fun ClassInfoLayout(studentName: String, className: String, campusNameWithTime: String) {
    Row(
        modifier = Modifier.padding(horizontal = 24.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(50.dp)
                .background(PreduColor.green2B, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // The avatar shows only the first character of the name, so a name starting with Z
            // shows Z, and an empty name leaves the circle blank.
            Text(
                studentName.take(1),
                color = PreduColor.white,
                fontSize = 22.sp,
                fontWeight = FontWeight.W500
            )
        }
        // weight(1f) gives the text column the width left after the 50dp avatar and the 12dp gap.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(3.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                className,
                color = appTheme.textColor.blackWhite,
                fontSize = 16.sp,
                fontWeight = FontWeight.W500
            )
            Text(
                campusNameWithTime,
                color = appTheme.textColor.blackGrayAA,
                fontSize = 12.sp
            )
        }
    }
}

/**
 * Draws the limit's title as green clickable text that passes the limit's content to onClick; when
 * content is blank nothing is drawn, even if a title is set.
 */
@Composable
private fun ActionBtn(limit: UploadLimit, onClick: (String) -> Unit) {
    if (limit.content.isNotBlank()) {
        Text(
            limit.title,
            modifier = Modifier.onClick {
                onClick(limit.content)
            },
            color = PreduColor.green2B,
            fontSize = 14.sp,
            fontWeight = FontWeight.W500
        )
    }
}
