/*
 * Builds the personal page: a header with an avatar, name and contact line, a message button with
 * an unread badge and a settings button, and below it a pull-to-refresh list of grouped
 * configuration entries. PersonalPage reads everything from PersonalViewModel state and loads data
 * once on entry and again on each pull. Item taps go either straight to the caller's navigation or
 * through the view model, which later puts a config into state; PersonalPage then navigates to it
 * and clears it. ConfigItem marks entries with a red dot from the red-pill list and treats code
 * F09 as a version row that cannot be tapped.
 */
package com.evleto.cs.shared_commons.ui.personal

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.login.PersonalConfig
import com.evleto.cs.shared_commons.utils.InfoHelper
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.HorizontalLine
import com.evleto.cs.shared_commons.weight.Image
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_commons.weight.UnRedNumText
import com.evleto.cs.shared_commons.weight.gradientBrush
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.round14dp
import com.evleto.cs.shared_commons.weight.round8Dp
import com.evleto.cs.shared_commons.weight.screen.BaseScreen
import kotlin.time.Clock
import org.jetbrains.compose.resources.painterResource
import qualenix.shared_commons.generated.resources.Res
import qualenix.shared_commons.generated.resources.bg_sub
import qualenix.shared_commons.generated.resources.personal_message
import qualenix.shared_commons.generated.resources.personal_more
import qualenix.shared_commons.generated.resources.personal_setting

/**
 * Entry point for the page; every navigation decision is passed in as a callback, so the
 * composable itself holds no routing.
 */
@Composable
fun PersonalPage(
    numStr: String,
    viewModel: PersonalViewModel,
    onLoginOut: () -> Unit,
    naviToByConfig: (PersonalConfig) -> Unit,
    naviToMsg: () -> Unit,
    onClickIcon: () -> Unit,
    naviToSettings: () -> Unit
) {
    // Lifecycle-aware collection means state updates are only gathered while the screen is at
    // least started.
    val state = viewModel.state.collectAsStateWithLifecycle()
    // Keyed on Unit, so the first load runs once when the page enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { viewModel.loadData() }
    // Restarts whenever the config in state changes, so navigation happens once for each new
    // config value.
    LaunchedEffect(state.value.config) {
        state.value.config?.let {
            naviToByConfig(it)
            // Cleared right after handing the config off, so the same pending config is not left
            // in state to be navigated again.
            viewModel.clearConfig()
        }
    }
    BaseScreen(false, true, Res.drawable.bg_sub) {
        Column(
            modifier = Modifier.padding(horizontal = 14.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The settings icon in the header calls naviToSettings through the onLogOutClick slot.
            PersonalTitle(
                info = state.value.info,
                numStr = numStr,
                onClickIcon = onClickIcon,
                onMessageClick = naviToMsg,
                onLogOutClick = naviToSettings
            )
            // A pull triggers the same loadData call as the first load; the spinner follows the
            // loading flag from state.
            PullToRefresh(state.value.loading, { viewModel.loadData() }, Modifier, false, false, true) {
                PersonalConfigList(
                    configList = state.value.configList,
                    redPillList = state.value.redBeanList,
                    onclickItem = {
                        // F13 and F14 are handled by the view model instead of plain navigation
                        if (it.code == "F13" || it.code == "F14"){
                            viewModel.handleXgjPage(it)
                        }else{
                            naviToByConfig(it)
                        }
                    }
                )
            }
        }
    }
}

/**
 * Draws each inner list as a separate card, with 12dp between cards; an empty outer list draws
 * nothing.
 */
@Composable
private fun PersonalConfigList(
    configList: List<List<PersonalConfig>>,
    redPillList: List<RedBean>,
    onclickItem: (PersonalConfig) -> Unit
) {
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        configList.forEach {
            GroupItem(list = it, redPillList = redPillList, onclickItem = onclickItem)
        }
    }
}


@Composable
private fun PersonalTitle(
    info: PersonalInfo,
    numStr: String,
    onClickIcon: () -> Unit,
    onMessageClick: () -> Unit,
    onLogOutClick: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 25.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Tapping the avatar leads to onClickIcon only through the hidden tap sequence in Avatar,
        // not on a single tap.
        Avatar(info.name,onClickIcon)
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(verticalAlignment = Alignment.Bottom) {
                Text(
                    text = info.name,
                    color = PreduColor.white,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.W700,
                )
                // The contact text is shown only when PersonalInfo says so, placed on the name's
                // baseline row.
                if (info.showContract()) {
                    Text(
                        text = info.contract,
                        color = appTheme.textColor.whiteGrayAA,
                        fontSize = 13.sp,
                    )
                }
            }
            Text(
                text = info.content,
                color = appTheme.textColor.whiteGrayAA,
                fontSize = 13.sp,
            )
        }

        // The 40dp box leaves room at the top end for the unread badge over the 34dp message icon.
        Box(
            modifier = Modifier.size(40.dp),
            contentAlignment = Alignment.TopEnd
        ) {
            Box(
                modifier = Modifier.padding(3.dp).onClick(onClick = onMessageClick),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(Res.drawable.personal_message),
                    modifier = Modifier.size(34.dp)
                        .background(PreduColor.white.copy(alpha = 0.3f), round8Dp).padding(5.dp)
                )
            }
            // A blank count string hides the badge entirely; any non-blank text is shown as given.
            if (numStr.isNotBlank()) {
                UnRedNumText(numStr)
            }
        }

        Image(
            painter = painterResource(Res.drawable.personal_setting),
            modifier = Modifier.size(34.dp)
                .background(PreduColor.white.copy(alpha = 0.3f), round8Dp)
                .padding(5.dp)
                .onClick { onLogOutClick() }
        )
    }
}

/**
 * Shows the first character of the name; an empty name gives an empty label rather than failing.
 */
@Composable
private fun Avatar(str: String, onClickIcon: () -> Unit) {
    // These three values are remembered state, so the tap counter and timer survive recomposition.
    var clickCount by remember { mutableStateOf(0) }
    var isDeveloperMode by remember { mutableStateOf(false) }
    var lastClickTime by remember { mutableStateOf(0L) }
    // Fires onClickIcon only when developer mode becomes true; a toggle back to false calls
    // nothing, and turning it on again calls it again.
    LaunchedEffect(isDeveloperMode) {
        if (isDeveloperMode) {
            onClickIcon()
        }
    }
    // With indication set to null below, taps on the avatar show no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // 15 taps, each within 2 seconds of the previous one, toggle developer mode
    val handleClick = remember {
        {
            val currentTime = Clock.System.now().toEpochMilliseconds()
            // Example: taps at 0, 1500 and 3600 ms count 1, 2, then reset to 1 because the last
            // gap is 2100 ms.
            if (currentTime - lastClickTime < 2000) {
                clickCount++
            } else {
                clickCount = 1
            }
            lastClickTime = currentTime
            // The counter goes back to 0 after each toggle, so another full run of 15 quick taps
            // is needed to flip the mode back.
            if (clickCount >= 15) {
                isDeveloperMode = !isDeveloperMode
                clickCount = 0
            }
        }
    }
    Box(
        modifier = Modifier
            .size(50.dp)
            .border(2.dp, PreduColor.white, round14dp)
            .background(gradientBrush, round14dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = true,
                onClick = handleClick
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = str.firstOrNull()?.toString() ?: "",
            color = PreduColor.white,
            fontSize = 22.sp,
            fontWeight = FontWeight.W500
        )
    }
}

/**
 * One rounded card per group, with the items stacked inside it.
 */
@Composable
fun GroupItem(
    list: List<PersonalConfig>,
    redPillList: List<RedBean>,
    onclickItem: (PersonalConfig) -> Unit
) {
    Column(
        modifier = Modifier.background(appTheme.bgColor.bgCard, round10Dp)
            .padding(horizontal = 15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        list.forEachIndexed { index, config ->
            ConfigItem(
                config = config,
                redPillList = redPillList,
                onclickItem = onclickItem
            )
            // Dividers go only between items: three items give two lines, and a single item gives
            // none.
            if (index != list.size - 1) {
                HorizontalLine()
            }
        }

    }
}

/**
 * One 54dp row: icon, name with an optional red dot, then either the version text or a "more"
 * arrow.
 */
@Composable
private fun ConfigItem(
    config: PersonalConfig,
    redPillList: List<RedBean>,
    onclickItem: (PersonalConfig) -> Unit
) {
    Row(
        modifier = Modifier.height(54.dp)
            .onClick {
                // F09 only shows the app version
                if (config.code == "F09") {
                    return@onClick
                }
                onclickItem(config)
            },
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(config.imgRes), modifier = Modifier.size(16.dp)
        )
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = config.name,
                color = appTheme.textColor.gray33White,
                fontSize = 15.sp,
            )
            // Only the first RedBean with a matching code counts; later duplicates are ignored.
            val redBean = redPillList.firstOrNull { it.code == config.code }
            // A zero or negative value, or no match at all, shows no dot.
            if (redBean != null && redBean.value > 0) {
                Box(
                    modifier = Modifier
                        .background(PreduColor.red, CircleShape)
                        .size(8.dp),
                )
            }
        }
        // Uses the same F09 check as the click handler, so the row that ignores taps is the one
        // showing the version in place of the arrow.
        if (config.code == "F09") {
            Text(
                text = InfoHelper.versionStr,
                color = appTheme.textColor.gray66GrayAA,
                fontSize = 15.sp,
            )
        } else {
            Icon(
                painter = painterResource(Res.drawable.personal_more),
                contentDescription = "更多",
                modifier = Modifier.height(16.dp),
                tint = PreduColor.gray99
            )
        }
    }
}
