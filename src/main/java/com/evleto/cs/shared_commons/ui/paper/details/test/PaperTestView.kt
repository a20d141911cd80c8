/*
 * Renders a form for one exam paper: name, date, total score, score and an optional read-only
 * rate, an image grid for the student's answer sheet, an optional analysis image grid, an optional
 * audit note and the action buttons. PaperTestViewModel's state flow supplies the data, and every
 * edit goes back through its update calls, so the only state the view keeps itself is whether the
 * date sheet is open. Loading starts in initData, the combined image lists are reported upward on
 * each change, and a naviBack flag in the state triggers navigation. A non-zero showSelectImg
 * opens the image source sheet, and each pick resets it to 0.
 */
package com.evleto.cs.shared_commons.ui.paper.details.test

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.kizitonwose.calendar.core.now
import com.evleto.cs.shared_commons.commons.Img
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.image.AddImgTypeSheet
import com.evleto.cs.shared_commons.ui.image.ImageItem
import com.evleto.cs.shared_commons.ui.image.ImgGrid
import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.PreviewerState
import com.evleto.cs.shared_commons.ui.paper.PaperDetail
import com.evleto.cs.shared_commons.ui.record.details.child.EnableRoundInput
import com.evleto.cs.shared_commons.ui.record.details.child.InputLayout
import com.evleto.cs.shared_commons.ui.record.details.child.LayoutInputType
import com.evleto.cs.shared_commons.ui.record.details.child.RedStar
import com.evleto.cs.shared_commons.ui.record.learn.Classes
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.utils.time.preduTimeZone
import com.evleto.cs.shared_commons.weight.PreduGradientBtn
import com.evleto.cs.shared_commons.weight.PreduOutlinedBtn
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.sheet.DateSelectBottomSheet
import com.evleto.cs.shared_commons.weight.sheet.NormalDialog

import kotlinx.datetime.LocalDate

/**
 * With fromAudit true, the main button approves through auditPaper("1", …); otherwise it submits
 * through submitPaper. The other button always sends auditPaper("2", …).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PaperTestView(
    detail: PaperDetail? = null,
    classInfo: Classes? = null,
    fromAudit: Boolean = false,
    viewModel: PaperTestViewModel,
    viewerState: PreviewerState,
    onImgChange: (List<Img>) -> Unit,
    onViewerImg: (Img) -> Unit,
    naviToWeb: (String, String) -> Unit,
    naviBack: () -> Unit,
) {
    // The state is collected lifecycle-aware, so it stops updating while the owner is below the
    // started state.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Created once here and passed to AddImgTypeSheet, so it keeps its state across recompositions
    // while the sheet is shown.
    val sheetState = rememberModalBottomSheetState()

    // Keyed only on detail and classInfo, so a change to fromAudit alone does not rerun initData.
    LaunchedEffect(detail, classInfo) {
        viewModel.initData(detail, classInfo, fromAudit)
    }

    // Answer images come first, then analysis images. For example, 3 answer images and 2 analysis
    // images are reported as 5 items in that order. A null info reports an empty list.
    LaunchedEffect(state.info?.urlList, state.info?.analyseUrlList) {
        onImgChange((state.info?.urlList ?: emptyList()) + (state.info?.analyseUrlList ?: emptyList()))
    }

    // Runs whenever the flag changes, but calls naviBack only when the flag is true. A flag that
    // stays true does not navigate a second time.
    LaunchedEffect(state.naviBack) {
        if (state.naviBack) naviBack()
    }

    Column(
        Modifier.fillMaxSize().padding(vertical = 18.dp),
        Arrangement.spacedBy(18.dp),
        Alignment.Start,
    ) {
        // While info is null, only the empty outer column is drawn: no sections, no buttons.
        state.info?.let { info ->
            Column(
                Modifier.weight(1f).verticalScroll(rememberScrollState()),
                Arrangement.Top,
                Alignment.Start,
            ) {
                Column(
                    Modifier,
                    Arrangement.spacedBy(14.dp),
                    Alignment.Start,
                ) {
                    Row(
                        Modifier.fillMaxWidth(),
                        Arrangement.SpaceBetween,
                        Alignment.Top,
                    ) {
                        SubTitle("试卷信息")
                        // The link is optional. Tapping it opens its url with a fixed page title.
                        state.info?.link?.let {
                            Text(
                                it.content,
                                Modifier.onClick { naviToWeb(it.url, "教学服务要求") },
                                fontSize = 12.sp,
                                color = PreduColor.green2B
                            )
                        }
                    }

                    // Each field edit passes a full copy of info to updateInfo, not a single
                    // field.
                    PaperInfoView(info, viewModel::updateInfo)
                }

                Column(
                    Modifier,
                    Arrangement.Top,
                    Alignment.Start,
                ) {
                    SubTitle("学员答卷")
                    TipText(info.urlListTip)
                    Spacer(Modifier.height(8.dp))
                    // Tapping add opens the source sheet with selector mode 1. A delete sends the
                    // shortened list to updateImg.
                    ImagePickerView(
                        info.urlList,
                        info.enable,
                        info.urlListMax,
                        viewerState,
                        onViewerImg,
                        { viewModel.updateSelectPop(1) },
                        { viewModel.updateImg(it) },
                    )
                }

                // Whether this grid can be edited depends on analyseUrlListEdit, not on
                // info.enable, so it can differ from the answer grid.
                if (info.showAnalyse) {
                    Column(
                        Modifier,
                        Arrangement.spacedBy(14.dp),
                        Alignment.Start,
                    ) {
                        SubTitle("试卷分析")
                        ImagePickerView(
                            info.analyseUrlList,
                            info.analyseUrlListEdit,
                            info.analyseUrlListMax,
                            viewerState,
                            onViewerImg,
                            { viewModel.updateSelectPop(2) },
                            { viewModel.updateAnalyseImg(it) },
                        )
                    }
                }

                // Whether the note can be edited depends on auditEnable, independent of the form's
                // enable flag.
                if (info.showAudit) {
                    Column(
                        Modifier,
                        Arrangement.spacedBy(14.dp),
                        Alignment.Start,
                    ) {
                        SubTitle("审核备注")
                        EnableRoundInput(
                            info.auditNode,
                            info.auditEnable,
                            "请输入审核备注",
                            inputType = LayoutInputType.Multi,
                            onValueChange = viewModel::updateAuditNode
                        )
                    }
                }
            }

            // The row is drawn only if at least one button is shown.
            if (info.showCancelBtn || info.showSubmitBtn) {
                Row(
                    Modifier.height(40.dp),
                    Arrangement.spacedBy(12.dp),
                    Alignment.Top
                ) {

                    // Both buttons share weight 1f, so two buttons split the width equally and a
                    // single button fills the row.
                    val weight = Modifier.height(40.dp).weight(1f)
                    val notCancelText = if (fromAudit) "通过" else "提交"

                    if (info.showCancelBtn) {
                        // The note is read from state.info at click time rather than from the
                        // captured info.
                        PreduOutlinedBtn("拒绝", weight) { viewModel.auditPaper("2", state.info?.auditNode) }
                    }

                    if (info.showSubmitBtn) {
                        PreduGradientBtn(notCancelText, weight) {
                            if (fromAudit) viewModel.auditPaper("1", state.info?.auditNode)
                            else viewModel.submitPaper()
                        }
                    }

                }
            }
        }
    }

    // The dialog is shown while auditSelfReq is non-null. Only audit == "1" picks the approve
    // wording; any other value shows the reject wording. Confirming calls audit, and dismissing
    // clears the request.
    state.auditSelfReq?.let {
        NormalDialog(
            "确定${if (it.audit == "1") "通过" else "拒绝"}${state.info?.teacherName}的自建公校试卷吗？",
            confirmRequest = viewModel::audit,
            onDismissRequest = { viewModel.updateAuditDialog(null) }
        )
    }


    // 0 means the sheet is closed. Tapping add sets it to 1 for the answer grid or 2 for the
    // analysis grid.
    if (state.showSelectImg != 0) {
        // Camera and album results both go to updateImgList, and then the selector is reset to 0,
        // which removes the sheet.
        AddImgTypeSheet(
            sheetState,
            false,
            { viewModel.updateSelectPop(0) },
            { viewModel.openCamera { viewModel.updateImgList(it); viewModel.updateSelectPop(0) } },
            { viewModel.openAlbum { viewModel.updateImgList(it); viewModel.updateSelectPop(0) } }
        )
    }
}

/**
 * Adapts a list of images to ImgGrid. Every change is reported as a whole new list through
 * onUpdate rather than by changing imgList.
 */
@Composable
private fun ImagePickerView(
    imgList: List<Img>,
    enable: Boolean,
    maxCount: Int,
    viewerState: PreviewerState,
    onClickImg: (Img) -> Unit,
    onAddImg: () -> Unit,
    onUpdate: (List<Img>) -> Unit,
) {
    ImgGrid(imgList, enable, maxCount) { index, img ->
        ImageItem(
            index,
            img,
            Modifier.weight(1f),
            viewerState,
            enable,
            onClickAdd = { if (enable) onAddImg() },
            onclickDelect = {
                imgList.toMutableList().apply {
                    removeAt(it)
                }.also(onUpdate)
            },
            onClickImg = { onClickImg(imgList[it]) }
        )
    }

}

/**
 * Each callback copies info with one field replaced, so the caller always receives a complete
 * PaperTestInfo.
 */
@Composable
private fun PaperInfoView(
    info: PaperTestInfo,
    onUpdate: (PaperTestInfo) -> Unit,
) {
    Column(Modifier, Arrangement.spacedBy(14.dp), Alignment.Start) {

        InputLayout(
            "考试名称：",
            info.testName,
            info.enable,
            onValueChange = { onUpdate(info.copy(testName = it)) }
        )

        SelectDayLayout(
            info.testTime,
            info.enable, onUpdate = { onUpdate(info.copy(testTime = it)) }
        )

        InputLayout(
            "试卷总分：",
            info.testTotalScore,
            info.enable,
            LayoutInputType.Score,
            onValueChange = { onUpdate(info.copy(testTotalScore = it)) }
        )

        InputLayout(
            "本次得分：",
            info.testScore,
            info.enable,
            LayoutInputType.Score,
            onValueChange = { onUpdate(info.copy(testScore = it)) }
        )

        // The rate is shown only when it is non-blank. It is always read-only, and any value
        // change is dropped.
        if (info.rate.isNotBlank()) InputLayout(
            "正确率：",
            info.rate,
            false,
            LayoutInputType.Text,
            false,
            onValueChange = {}
        )
    }
}


/**
 * The date field keeps its own showPop flag, so the bottom sheet's visibility is not part of the
 * view model's state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SelectDayLayout(
    localDate: LocalDate?,
    enabled: Boolean,
    onUpdate: (LocalDate) -> Unit,
) {
    var showPop by remember { mutableStateOf(false) }
    // Border and background colours switch to the disabled variants when enabled is false.
    val borderMaskColor = if (enabled) appTheme.bgColor.grayDBGray33 else appTheme.bgColor.grayD8Gray33
    val bgMaskColor = if (enabled) appTheme.bgColor.whiteGray11 else appTheme.bgColor.grayEDGray11
    Column(
        Modifier,
        Arrangement.spacedBy(8.dp),
        Alignment.Start
    ) {
        Row(
            Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            RedStar()
            Text(
                "考试日期：",
                Modifier,
                appTheme.textColor.gray33GrayAA,
                fontSize = 14.sp,
            )
        }


        Row(
            Modifier
                .fillMaxWidth()
                .border(1.dp, borderMaskColor, round10Dp)
                .background(bgMaskColor, round10Dp)
                .padding(horizontal = 12.dp, vertical = 12.dp)
                .onClick {
                    // Taps are ignored while disabled, so the sheet can open only for an editable
                    // form.
                    if (enabled) showPop = true
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null date shows hint-styled placeholder text instead of a value.
            if (localDate == null) {
                Text("请输入", style = getHintTextStyle())
            } else {
                // LocalDate.toString prints the ISO year-month-day form.
                Text(localDate.toString(), style = getTextStyle())
            }
        }

        if (showPop) {
            // The sheet state is remembered inside the if, so a new one is created each time the
            // sheet opens.
            val state = rememberModalBottomSheetState()
            DateSelectBottomSheet(
                state,
                localDate ?: LocalDate.now(timeZone = preduTimeZone),
                { showPop = false },
                { onUpdate(it) }
            )
        }
    }
}

/**
 * The style for a set value: the theme's text colour at 14sp.
 */
@Composable
private fun getTextStyle() = TextStyle(appTheme.textColor.gray33GrayAA, fontSize = 14.sp)

/**
 * The placeholder style uses a fixed grey, so it does not follow the theme.
 */
@Composable
private fun getHintTextStyle() = TextStyle(PreduColor.gray99, fontSize = 14.sp)


/**
 * A section heading: 16sp, weight 600, using the theme's main text colour.
 */
@Composable
private fun SubTitle(value: String) = Text(
    value, Modifier, appTheme.textColor.blackWhite,
    fontSize = 16.sp,
    fontWeight = FontWeight.W600
)

/**
 * Hint text under a section heading, in fixed grey at 12sp.
 */
@Composable
private fun TipText(value: String) = Text(value, Modifier, PreduColor.gray99, fontSize = 12.sp)
