/*
 * Renders a settings screen with a back-enabled title bar and two labelled rows, each holding a
 * scaled-down switch. Both switches read their checked value from the view model's collected state
 * and send toggles to its matching update method. Because a Compose Switch is controlled, it
 * redraws in its new position only after the view model emits a state with the changed field.
 */
package com.evleto.cs.shared_commons.ui.settings.general

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel

import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.settings.menu.SettingsConfigItem
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.screen.BaseScreen

@Composable
fun GeneralSettingsPage(
	viewModel: GeneralSettingsViewModel = koinViewModel(),
	naviBack: () -> Unit,
) {
	// Collection pauses while the screen's lifecycle is below STARTED, so state changes are not
	// collected while the page is in the background.
	val state by viewModel.state.collectAsStateWithLifecycle()
	
	BaseScreen(bgColor = appTheme.bgColor.bgGrayF3) {
		CommonTitle(
			title = "通用设置",
			onClickBack = { naviBack() }
		)
		
		Column(
			modifier = Modifier
				.fillMaxSize()
				.padding(horizontal = 14.dp),
			verticalArrangement = Arrangement.spacedBy(14.dp)
		) {
			// Shrink the switches to 80% of their default size
			val switchModifier = Modifier.graphicsLayer {
				// The scale applies only when drawing, so each switch still takes its full default
				// layout size and row heights do not shrink.
				this.scaleX = 0.8f
				this.scaleY = 0.8f
			}
			// The row's click handler does nothing, so only tapping the switch itself changes this
			// setting.
			SettingsConfigItem(
				value = "消息-全部展开",
				onclickItem = {},
				infoView = {
					Switch(
						checked = state.msgShowMore,
						onCheckedChange = { viewModel.updateMsgShowMore(it) },
						modifier = switchModifier
					)
				}
			)
			SettingsConfigItem(
				value = "档案折线图-展开",
				onclickItem = {},
				infoView = {
					Switch(
						checked = state.recordShowChart,
						onCheckedChange = { viewModel.updateRecordShowChart(it) },
						modifier = switchModifier
					)
				}
			)
		}
	}
}
