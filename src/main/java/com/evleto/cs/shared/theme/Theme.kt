/*
 * Picks the dark or light shared Theme from the system dark-mode setting and provides it through
 * LocalTheme. It tells the caller whether a light status bar fits, then wraps the content in
 * MaterialTheme using that theme's colors. Each successful composition also logs a message when
 * logging is enabled.
 */
package com.evleto.cs.shared.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.theme.Theme
import com.evleto.cs.shared_commons.theme.LocalTheme
import com.evleto.cs.shared_commons.utils.log.Log

@Composable
fun PreduTheme(
    onThemeChanged: @Composable (lightStatusBar: Boolean) -> Unit,
    content: @Composable () -> Unit,
) {
    SideEffect {
        if (Platform.showLog) {
            val logger: BaseLogger = Log.log
            if (logger.config.minSeverity <= Severity.Error) {
                logger.processLog(Severity.Error, "MyTag", null, "主题控件刷新")
            }
        }
    }
    val isDarkTheme = isSystemInDarkTheme()

    val theme = if (isDarkTheme) Theme.dark else Theme.light

    CompositionLocalProvider(
        LocalTheme provides theme,
    ) {
        // Called inside the provider, so the callback can read LocalTheme; true means the light
        // theme is active.
        onThemeChanged.invoke(theme == Theme.light)

        MaterialTheme(colorScheme = theme.materialColors, content = {
            content()
        })
    }
}
