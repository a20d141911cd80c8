/*
 * Shows the about page: a title with a back action, a list of configuration items and a tappable
 * footer text from the ICP info, all read from the view model's state. Taps navigate at once
 * through naviToByConfig, except items coded F13 or F14, which go to the view model's
 * handleXgjPage. Any non-null state.config is treated as a pending target that is navigated to
 * once and then cleared through clearConfig.
 */
package com.evleto.cs.shared_commons.ui.personal.about

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.login.PersonalConfig
import com.evleto.cs.shared_commons.ui.personal.GroupItem
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.screen.BaseScreen

@Composable
fun AboutScreen(
    viewModel: AboutViewModel,
    naviBack: () -> Unit,
    naviToByConfig: (config: PersonalConfig) -> Unit,
) {
    // Collection is tied to the lifecycle, so updates pause while the screen is not at least
    // started, and each new state recomposes the screen.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Navigate once a pending config is set, then clear it
    LaunchedEffect(state.config) {
        // The effect restarts only when state.config changes, so a null value does nothing and the
        // same non-null value never navigates twice in a row.
        state.config?.let { config ->
            naviToByConfig(config)
            viewModel.clearConfig()
        }
    }

    BaseScreen {
        CommonTitle("关于示例应用", onClickBack = { naviBack() })
        // weight(1f) gives this column the height left under the title, and SpaceBetween keeps the
        // ICP footer at the bottom, below the list.
        Column(
            modifier = Modifier
                .weight(1f)
                .background(appTheme.bgColor.bgGrayF3)
                .padding(14.dp, 14.dp),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            GroupItem(state.configList, emptyList(), onclickItem = { item ->
                // F13 and F14 are handled by the view model instead of direct navigation
                if (item.code == "F13" || item.code == "F14") {
                    viewModel.handleXgjPage(item)
                } else {
                    naviToByConfig(item)
                }
            })

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 50.dp)
                    .onClick {
                        naviToByConfig(state.icpInfo.toConfig())
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(state.icpInfo.bkCode, color = appTheme.textColor.gray66GrayAA, fontSize = 14.sp)
            }
        }

    }


}
