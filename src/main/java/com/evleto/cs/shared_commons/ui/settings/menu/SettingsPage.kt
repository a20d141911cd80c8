/*
 * Renders a settings screen whose rows and log-out dialog are driven by SettingsViewModel state.
 * SettingsPage collects that state with lifecycle awareness, asks the view model to load data
 * once, and recomposes rows when the cache size, push flag or log-out flag change. Navigation
 * comes in as callbacks, so the page only reports taps, while the push switch and the dialog flag
 * round-trip through the view model, which owns that state. SettingsConfigItem lays out one
 * rounded card row with a label taking the free width and an optional trailing view, and
 * SettingsText gives both a shared style.
 */
package com.evleto.cs.shared_commons.ui.settings.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FabPosition
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel

import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.PreduGradientBtn
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.dialog.LogOutPop
import com.evleto.cs.shared_commons.weight.screen.BaseScreen

@Composable
fun SettingsPage(
    viewModel: SettingsViewModel = koinViewModel(),
    naviBack: () -> Unit,
    onLoginOut: () -> Unit,
    naviClearCache: () -> Unit,
    naviToGeneral: () -> Unit
) {
    val state = viewModel.state.collectAsStateWithLifecycle()
    // Keyed on a constant, this runs once when the page enters composition, not on every
    // recomposition; it runs again only if the page leaves and re-enters composition.
    LaunchedEffect(Unit) { viewModel.initData() }

    BaseScreen(
        bgColor = appTheme.bgColor.bgGrayF3,
        floatingActionButtonPosition = FabPosition.Center,
        floatingActionButton = {
            Box(
                modifier = Modifier.fillMaxWidth()
                    .padding(horizontal = 14.dp),
                contentAlignment = Alignment.TopStart
            ) {
                PreduGradientBtn(
                    text = "退出登录", modifier = Modifier.fillMaxWidth().height(40.dp)
                ) {
                    // Only the flag is set here; the dialog appears once state reflects it, and
                    // the real log-out is left to onLoginOut from that dialog.
                    viewModel.updateLogOutStatus(true)
                }
            }
        }
    ) {
        CommonTitle("设置", onClickBack = naviBack)

        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = 14.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.Start
        ) {

            SettingsConfigItem(
                value = "清理缓存",
                onclickItem = {
                    naviClearCache()
                },
                infoView = {
                    SettingsText(state.value.cacheSizeDisPlay)
                }
            )

            // The row tap is a no-op; only the switch changes the push setting, and its checked
            // value comes back from state, so it moves only after the view model updates pushOpen.
            SettingsConfigItem(
                value = "推送开关",
                onclickItem = {},
                infoView = {
                    Switch(
                        checked = state.value.pushOpen, onCheckedChange = {
                            viewModel.updatePushOpen(it)
                        },
                        modifier = Modifier.graphicsLayer {
                            // graphicsLayer scales drawing to 80 percent without changing the
                            // measured size, so the row height and spacing stay as for a full-size
                            // switch.
                            scaleX = 0.8f
                            scaleY = 0.8f
                        }
                    )
                }
            )
            SettingsConfigItem(
                value = "通用设置",
                onclickItem = naviToGeneral
            )
        }

        // Closing the dialog clears the flag through the view model, which removes it on the next
        // recomposition.
        if (state.value.showLogOut) {
            LogOutPop(onLoginOut = onLoginOut, onClose = {
                viewModel.updateLogOutStatus(false)
            })
        }
    }
}

@Composable
fun SettingsConfigItem(
    value: String,
    onclickItem: () -> Unit,
    infoView: @Composable () -> Unit = {},
    info: String = ""
) {
    // Background and click come before padding, so the card color and tap area also cover the 15dp
    // side padding.
    Row(
        modifier = Modifier.height(54.dp)
            .background(appTheme.bgColor.bgCard, round10Dp)
            .onClick(onClick = onclickItem)
            .padding(horizontal = 15.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            SettingsText(value = value)
        }
        infoView()
    }
}


@Composable
private fun SettingsText(value: String) {
    Text(text = value, color = appTheme.textColor.gray66GrayAA, fontSize = 15.sp)
}
