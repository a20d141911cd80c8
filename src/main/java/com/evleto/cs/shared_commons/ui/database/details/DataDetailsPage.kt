/*
 * Renders the detail screen for one database record, loaded by id through DataDetailsViewModel.
 * The page collects the view model's state and asks it to load the record whenever the id changes.
 * Once a detail is present, it shows a card for the paper file, an optional card for the answer
 * file, and a list of labelled fields. Every action tap inside a file card goes back to
 * viewModel.handleClick with both the file and the action config that was tapped. A feedback
 * button below the content opens the feedback screen with the id held in state.
 */
package com.evleto.cs.shared_commons.ui.database.details

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.jetbrains.compose.resources.painterResource
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.ui.database.DataDetail
import com.evleto.cs.shared_commons.ui.database.FileInfo
import com.evleto.cs.shared_commons.ui.database.TpConfig
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.HorizontalLine
import com.evleto.cs.shared_commons.weight.Image
import com.evleto.cs.shared_commons.weight.TextTitle
import com.evleto.cs.shared_commons.weight.btnHeight
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.round30Dp
import com.evleto.cs.shared_commons.weight.round6Dp
import com.evleto.cs.shared_commons.weight.screen.BaseScreen
import qualenix.shared_commons.generated.resources.Res
import qualenix.shared_commons.generated.resources.bg_sub
import qualenix.shared_commons.generated.resources.data_feedback
import org.jetbrains.compose.resources.DrawableResource

/**
 * The page has no state of its own. It reads everything from viewModel.state and reports every
 * interaction through either the view model or the two navigation callbacks.
 */
@Composable
fun DataDetailsPage(
    id: String,
    viewModel: DataDetailsViewModel,
    naviBack: () -> Unit,
    naviToDataFeedback: (String) -> Unit,
) {
    val state = viewModel.state.collectAsStateWithLifecycle()
    // Keying the effect on id runs loadData once on first composition and again whenever a
    // different id arrives. The earlier load coroutine is cancelled when that happens, so
    // recomposition alone never reloads.
    LaunchedEffect(id) {
        viewModel.loadData(id)
    }
    BaseScreen(bgDrawable = Res.drawable.bg_sub) {
        TextTitle(title = "资料库", showBack = true, onClickBack = naviBack)
        // While detail is null, only the title and the feedback row appear. No placeholder or
        // error text is shown.
        state.value.detail?.let {
            // weight(1f) gives this scrolling column the space left in the enclosing scope, so the
            // feedback row after it stays outside the scroll.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(14.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // collect is an integer flag that only counts as collected when it equals 1. The
                // paper and answer cards share the same time and tpConfig list, so their action
                // rows are identical.
                FileInfoLayout(it.paper, state.value.time, it.tpConfig, it.collect == 1) { fileInfo, config ->
                    viewModel.handleClick(fileInfo, config)
                }
                // The answer card appears only when showAnswer() returns true. Otherwise the info
                // card follows the paper card directly.
                if (it.showAnswer()) {
                    FileInfoLayout(it.answer, state.value.time, it.tpConfig, it.collect == 1) { fileInfo, config ->
                        viewModel.handleClick(fileInfo, config)
                    }
                }
                InfoLayout(it)
            }
        }
        // The id passed to navigation comes from state rather than from the id parameter.
        FeedbackLayout { naviToDataFeedback(state.value.id) }
    }
}

@Composable
private fun FeedbackLayout(
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier.padding(vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Padding comes before background, so the pill is inset 14dp on each side. Because onClick
        // follows both, the tap area matches the visible pill and not the full width.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(47.dp)
                .padding(horizontal = 14.dp)
                .background(color = appTheme.bgColor.bgCard, shape = round30Dp)
                .onClick { onClick() },
            horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(Res.drawable.data_feedback),
                modifier = Modifier.size(15.dp)
            )
            Text(
                text = "有奖反馈",
                color = appTheme.textColor.gray33White,
                fontSize = 15.sp,
                fontWeight = FontWeight.W500,
            )
        }
    }
}

/**
 * Shows nine fields in a fixed order inside one rounded card. Each value is passed as a String and
 * rendered as it is.
 */
@Composable
private fun InfoLayout(dataDetail: DataDetail) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = appTheme.bgColor.bgCard, shape = round10Dp)
            .padding(horizontal = 15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        InfoItemLayout("年级", dataDetail.gradeName)
        InfoItemLayout("科目", dataDetail.subjectName)
        InfoItemLayout("学期", dataDetail.semesterName)
        InfoItemLayout("学年", dataDetail.year)
        InfoItemLayout("考试月份", dataDetail.testMonth)
        InfoItemLayout("考试类型", dataDetail.testType)
        InfoItemLayout("公校名称", dataDetail.schoolName)
        // City and area are combined into one value by getCityAndArea instead of taking two rows.
        InfoItemLayout("地区", dataDetail.getCityAndArea())
        InfoItemLayout("资料类型", dataDetail.infoType)
    }
}

/**
 * Puts the title on the left and the value on the right with SpaceBetween. A divider follows every
 * row, including the last one in the card.
 */
@Composable
private fun InfoItemLayout(title: String, value: String) {
    Column() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(btnHeight),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title,
                color = appTheme.textColor.gray66GrayAA,
                fontSize = 14.sp,
            )
            Text(
                text = value,
                color = appTheme.textColor.gray66GrayAA,
                fontSize = 14.sp,
                fontWeight = FontWeight.W500,
            )
        }
        HorizontalLine()
    }
}

/**
 * Builds one file card: an icon and name row, a size and time row, a divider, and then one action
 * item for each TpConfig. The click lambda pairs the tapped config with this card's fileInfo. That
 * pairing lets handleClick tell paper actions from answer actions even though both cards use the
 * same list.
 */
@Composable
private fun FileInfoLayout(
    fileInfo: FileInfo,
    time: String,
    configList: List<TpConfig>,
    isCollect: Boolean,
    onClick: (fileInfo: FileInfo, config: TpConfig) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = appTheme.bgColor.bgCard, shape = round10Dp)
            .padding(horizontal = 15.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(13.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                FileIcon(fileInfo.getDrawableResource())
                // weight(1f) lets a long file name wrap within the width left beside the 70dp
                // icon, instead of pushing it out of the row.
                Text(
                    text = fileInfo.fileName,
                    modifier = Modifier.weight(1f),
                    color = appTheme.textColor.gray33White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                )
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The 70dp width equals the FileIcon size, so the centred size text sits directly
                // under the icon.
                Text(
                    text = fileInfo.sizeStr,
                    modifier = Modifier.width(70.dp),
                    color = PreduColor.gray99,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                )
                Text(
                    text = time,
                    color = appTheme.textColor.gray66GrayAA,
                    fontSize = 13.sp,
                )
            }
        }
        HorizontalLine()
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.Top,
        ) {
            // SpaceAround spreads the items evenly. An empty configList leaves this row empty but
            // keeps the divider above it.
            configList.forEach {
                TpConfigItem(it, isCollect) {
                    onClick(fileInfo, it)
                }
            }
        }
    }
}

/**
 * The icon comes from getDrawableResource(isCollect), so one config can show a different image
 * depending on whether the record is collected.
 */
@Composable
private fun TpConfigItem(
    item: TpConfig,
    isCollect: Boolean,
    onClick: (config: TpConfig) -> Unit,
) {
    Row(
        modifier = Modifier.onClick {
            onClick(item)
        },
        horizontalArrangement = Arrangement.spacedBy(7.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(item.getDrawableResource(isCollect)),
            modifier = Modifier.size(14.dp)
        )
        Text(
            text = item.title,
            color = appTheme.textColor.gray33White,
            fontSize = 13.sp
        )
    }
}

/**
 * Draws the file-type image centred in a 70dp white square with a 1dp rounded border. The image
 * keeps its own intrinsic size because no size is set on it.
 */
@Composable
private fun FileIcon(drawableResource: DrawableResource) {
    Box(
        modifier = Modifier
            .size(70.dp)
            .border(1.dp, appTheme.bgColor.line, round6Dp)
            .background(PreduColor.white, round6Dp),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(drawableResource),
        )
    }
}
