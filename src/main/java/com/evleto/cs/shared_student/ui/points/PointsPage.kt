/*
 * Renders the points screen in Compose from PointsViewModel's state flow. After loading data for
 * the title, it shows one of two views: a points overview with a two-tab pager of history pages,
 * or, once the state holds RewardDetails, a redemption form. The header and form controls pass
 * events to the view model, which updates the state and so triggers recomposition; only the tab
 * bar acts locally, by scrolling the pager. The change-hint dialog and the redemption tip pop are
 * overlays shown from state flags. The screen leaves through naviBack, either from the title bar
 * or when the state's naviBack flag becomes true after a successful exchange.
 */
package com.evleto.cs.shared_student.ui.points

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TextField
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.evleto.cs.shared_commons.commons.RewardOverview
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.weight.screen.BaseScreen
import com.evleto.cs.shared_commons.weight.CountdownButton
import com.evleto.cs.shared_commons.weight.GreenBtn
import com.evleto.cs.shared_commons.weight.HorizontalLine
import com.evleto.cs.shared_commons.weight.Icon
import com.evleto.cs.shared_commons.weight.PreduGradientBtn
import com.evleto.cs.shared_commons.weight.TabLayoutYellow
import com.evleto.cs.shared_commons.weight.TextTitle
import com.evleto.cs.shared_commons.weight.TitleImage
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.round30Dp
import com.evleto.cs.shared_commons.weight.btnHeight
import com.evleto.cs.shared_commons.weight.sheet.TipDialog
import com.evleto.cs.shared_student.ui.points.get.PointsGetView
import com.evleto.cs.shared_student.ui.points.get.PointsGetViewModel
import com.evleto.cs.shared_student.ui.points.use.PointsUseView
import com.evleto.cs.shared_student.ui.points.use.PointsUseViewModel

import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

import qualenix.shared_student.generated.resources.Res
import qualenix.shared_student.generated.resources.points_bg_sub
import qualenix.shared_student.generated.resources.points_count_mark
import qualenix.shared_student.generated.resources.points_account
import qualenix.shared_student.generated.resources.points_password
import qualenix.shared_student.generated.resources.tip

/**
 * viewModel owns this screen's state, while getViewModel and useViewModel are only handed on to
 * the two history pages inside the pager.
 */
@Composable
fun PointsPage(
    title: String,
    viewModel: PointsViewModel,
    getViewModel: PointsGetViewModel,
    useViewModel: PointsUseViewModel,
    naviBack: () -> Unit
) {
    // Collects state only while the lifecycle is at least started, so each setState in
    // PointsViewModel recomposes the branches below.
    val state = viewModel.state.collectAsStateWithLifecycle()

    // Keyed on title, so initData runs on first composition and again only when the title changes,
    // not on every recomposition.
    LaunchedEffect(title) { viewModel.initData() }
    // Keyed on the naviBack flag: the effect restarts when exchange sets it to true and only then
    // calls the callback; the first run, with false, does nothing.
    LaunchedEffect(state.value.naviBack) {
        if (state.value.naviBack) {
            naviBack.invoke()
        }
    }

    BaseScreen(bgDrawable = Res.drawable.points_bg_sub) {
        TextTitle(title, true) { naviBack.invoke() }

        // details stays null until redemption() stores a pointCalc result without a tip, so the
        // overview shows by default and the form replaces it afterwards.
        if (state.value.details == null) {
            PointsInfo(state.value, viewModel, getViewModel, useViewModel)
        } else {
            PointsRedemption(state.value, viewModel)
        }

        // Both conditions must hold: showTip, set by the tip icon, and a non-blank
        // studentPointChangeHint; with no points loaded or a blank hint, tapping the icon sets
        // showTip but shows nothing.
        if (state.value.showTip && state.value.points?.studentPointChangeHint.isNullOrBlank().not()) {
            TipDialog(
                state.value.points?.studentPointChangeHint ?: "",
            ) { viewModel.showTip(false) }
        }

        // A non-blank redemptionTip means redemption() received a tip instead of opening the form;
        // dismissing resets it to an empty string, which hides the pop again.
        if (state.value.redemptionTip.isNotBlank()) {
            RedemptionTipPop(state.value.redemptionTip, onDismissRequest = { viewModel.updateRedemptionTip("") })
        }
    }
}

/**
 * Draws nothing when details is null; otherwise a bottom-aligned card with the point summary, the
 * rule text, the exchangeable count and the exchange form.
 */
@Composable
private fun PointsRedemption(state: PointState, model: PointsViewModel) {
    state.details?.let { details ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 14.dp),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            // Only the top corners are rounded because Arrangement.Bottom and the horizontal-only
            // padding put the card flush against the bottom edge.
            Column(
                modifier = Modifier
                    .background(
                        appTheme.bgColor.bgCard,
                        RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                InfoRow(details)
                Instructions(details)
                Text(
                    details.count.toString(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 30.dp),
                    fontSize = 45.sp,
                    color = PreduColor.green2B,
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Center
                )
                Column(
                    modifier = Modifier.padding(horizontal = 40.dp),
                    verticalArrangement = Arrangement.spacedBy(24.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Until the user types, inputCount is null and the field shows details.count,
                    // the maximum; once edited, the typed string is shown even when it is empty,
                    // since an empty string is not null.
                    InputLayout(
                        value = state.inputCount ?: details.count.toString(),
                        hint = "请输入您所需兑换张数",
                        resource = Res.drawable.points_count_mark,
                    ) { model.updateInputCount(it) }
                    // weight(1f) gives the read-only phone field whatever width remains after the
                    // fixed 70 by 40 dp countdown button.
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                        Row(modifier = Modifier.weight(1f), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                            // Disabled with a no-op callback, so the phone number from the state
                            // is display-only; InputLayout gives it the same colours as the
                            // editable fields.
                            InputLayout(
                                value = state.phoneNum,
                                hint = "",
                                resource = Res.drawable.points_account,
                                enabled = false
                            ) { }
                        }

                        // The click goes to clickCountdown, which checks the stored phone number
                        // before requesting a verification message.
                        CountdownButton(modifier = Modifier.size(70.dp, 40.dp)) {
                            model.clickCountdown()
                        }
                    }
                    InputLayout(
                        value = state.code,
                        hint = "请输入验证码",
                        resource = Res.drawable.points_password
                    ) {
                        model.updateCode(it)
                    }
                    // The code and the count are checked in exchange(), not here, so the button
                    // accepts every click.
                    PreduGradientBtn("兑换", Modifier.height(btnHeight).fillMaxWidth()) {
                        model.exchange()
                    }
                }

                Spacer(modifier = Modifier.height(40.dp))
            }
        }
    }
}

/**
 * Single-line TextField with rounded corners, a leading icon and a placeholder; the default ASCII
 * keyboard with a Done action applies to every caller, since none passes keyOptions.
 */
@Composable
private fun InputLayout(
    value: String,
    hint: String,
    resource: DrawableResource,
    enabled: Boolean = true,
    keyOptions: KeyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Ascii,
        imeAction = ImeAction.Done,
    ),
    onValueChange: (String) -> Unit,
) {
    // 定义颜色
    val focusedText = appTheme.textColor.gray66GrayAA
    // Container, text and indicator colours are identical in the focused, unfocused and disabled
    // states, so a field never changes look on focus or when disabled, and the transparent
    // indicators hide the TextField underline.
    val focusedContainer = appTheme.bgColor.grayF3Gray22
    val focusedIndicator = PreduColor.transparent

    val unfocusedText = appTheme.textColor.gray66GrayAA
    val unfocusedContainer = appTheme.bgColor.grayF3Gray22
    val unfocusedIndicator = PreduColor.transparent

    val disabledText = appTheme.textColor.gray66GrayAA
    val disabledContainer = appTheme.bgColor.grayF3Gray22
    val disabledIndicator = PreduColor.transparent
    TextField(
        value = value,
        onValueChange = { onValueChange.invoke(it) },
        enabled = enabled,
        placeholder = {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
                // The hint uses a lighter grey than the entered text; the phone field passes an
                // empty hint, so it has no visible placeholder.
                Text(hint, color = appTheme.textColor.grayC9Gray36, fontSize = 14.sp)
            }
        },
        leadingIcon = {
            Icon(painterResource(resource), modifier = Modifier.size(16.dp))
        },
        maxLines = 1,
        shape = round30Dp,
        keyboardOptions = keyOptions,
        colors = TextFieldDefaults.colors(
            focusedContainerColor = focusedContainer,
            focusedTextColor = focusedText,
            focusedIndicatorColor = focusedIndicator,

            unfocusedContainerColor = unfocusedContainer,
            unfocusedTextColor = unfocusedText,
            unfocusedIndicatorColor = unfocusedIndicator,

            disabledContainerColor = disabledContainer,
            disabledTextColor = disabledText,
            disabledIndicatorColor = disabledIndicator
        )
    )
}

/**
 * Shows a fixed heading above details.changeRule, both centred across the card.
 */
@Composable
private fun Instructions(details: RewardDetails) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp, vertical = 30.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            "可兑换优惠券",
            color = appTheme.textColor.gray33White,
            fontSize = 13.sp,
            fontWeight = FontWeight.W500
        )
        Text(
            details.changeRule, modifier = Modifier.fillMaxWidth(), color = appTheme.textColor.gray99Gray66,
            fontSize = 12.sp,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
private fun InfoRow(details: RewardDetails) {
    // IntrinsicSize.Min sets the row height to its tallest child, so the fillMaxHeight dividers
    // span the full row, including the middle column's extra count line.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .padding(vertical = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        InfoItem("剩余积分", details.balance.toString(), modifier = Modifier.weight(1f))
        VerticalDivider(
            modifier = Modifier.fillMaxHeight(),
            thickness = 1.dp,
            color = appTheme.bgColor.line
        )
        Column(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            InfoItem("可使用积分", details.changePoint.toString(), modifier = Modifier.fillMaxWidth())
            // This count is the one shown large below the rules and the upper bound exchange()
            // checks against.
            Text("可兑换${details.count}张", color = PreduColor.gray99, fontSize = 10.sp)
        }
        VerticalDivider(
            modifier = Modifier.fillMaxHeight(),
            thickness = 1.dp,
            color = appTheme.bgColor.line
        )
        InfoItem("兑换后剩余", details.changeBalance.toString(), modifier = Modifier.weight(1f))
    }

    // 分割线
    HorizontalLine()
}

/**
 * The overview branch: a header with the tip and redemption buttons, the totals card, and a tab
 * bar that drives a two-page pager.
 */
@Composable
private fun PointsInfo(
    state: PointState,
    viewModel: PointsViewModel,
    getViewModel: PointsGetViewModel,
    useViewModel: PointsUseViewModel
) {
    val tabTitles = listOf("奖励明细", "兑换明细")

    // The page count comes from tabTitles, so tabs and pages always match in number; the when
    // below maps page 0 to the reward page and every other index to the exchange page.
    val pagerState = rememberPagerState(
        pageCount = { tabTitles.size }
    )
    // A scope tied to this composition, used to run the suspending scrollToPage from the
    // non-suspending tab callback.
    val scope = rememberCoroutineScope()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The redemption button only starts the pointCalc request; the form appears only after the
        // view model stores details.
        SubTitle(
            onClickTip = { viewModel.showTip(true) },
            onClickRedemption = { viewModel.redemption() }
        )

        Spacer(modifier = Modifier.height(10.dp))

        // points is null until myScore returns a result, and in that case the card shows zeros.
        InfoCard(state.points)

        Spacer(modifier = Modifier.height(20.dp))

        // 自定义YellowTabLayout
        TabLayoutYellow(
            titles = tabTitles,
            index = pagerState.currentPage,
            selectCallback = { index ->
                scope.launch { pagerState.scrollToPage(index) }
            }
        )

        Spacer(modifier = Modifier.height(12.dp))

        // Pages are switched only through the tabs
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxSize()
                .background(
                    appTheme.bgColor.bgCard,
                    round10Dp
                )
                .clip(round10Dp),
            beyondViewportPageCount = tabTitles.size,
            userScrollEnabled = false
        ) { page ->
            when (page) {
                // beyondViewportPageCount equals the page count, so both history views stay
                // composed while the other tab is shown, and swiping is off, so the tabs are the
                // only way to switch.
                0 -> PointsGetView(getViewModel)
                else -> PointsUseView(useViewModel)
            }
        }
    }
}

@Composable
private fun SubTitle(onClickTip: () -> Unit, onClickRedemption: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(
            "积分中心",
            color = PreduColor.white,
            fontSize = 15.sp,
            fontWeight = FontWeight.W500
        )

        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            TitleImage(Res.drawable.tip, tint = PreduColor.white) {
                onClickTip.invoke()
            }

            GreenBtn("申请兑换", modifier = Modifier.size(100.dp, 30.dp)) {
                onClickRedemption.invoke()
            }
        }
    }
}

/**
 * Three equal-width totals split by dividers; a null overview, or any null field in it, renders as
 * "0".
 */
@Composable
private fun InfoCard(overview: RewardOverview?) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .background(appTheme.bgColor.bgCard, round10Dp)
            .padding(vertical = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        InfoItem("累计获得", overview?.totalScore?.toString() ?: "0", modifier = Modifier.weight(1f))
        VerticalDivider(
            modifier = Modifier.fillMaxHeight(),
            thickness = 1.dp,
            color = appTheme.bgColor.line
        )
        InfoItem("累计核销", overview?.offScore?.toString() ?: "0", modifier = Modifier.weight(1f))
        VerticalDivider(
            modifier = Modifier.fillMaxHeight(),
            thickness = 1.dp,
            color = appTheme.bgColor.line
        )
        InfoItem("剩余积分", overview?.balance?.toString() ?: "0", modifier = Modifier.weight(1f))
    }
}

/**
 * The modifier sets the width: weight(1f) inside rows, and fillMaxWidth inside InfoRow's middle
 * column.
 */
@Composable
private fun InfoItem(title: String, value: String, modifier: Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = title,
            fontSize = 13.sp,
            fontWeight = FontWeight.W500,
            color = appTheme.textColor.gray33GrayAA
        )
        Text(
            text = value,
            fontSize = 28.sp,
            fontWeight = FontWeight.W600,
            color = PreduColor.green2B,
            lineHeight = 40.sp
        )
    }

}

private suspend fun scrollToPage(state: PagerState, page: Int) {
    state.scrollToPage(page)
}
