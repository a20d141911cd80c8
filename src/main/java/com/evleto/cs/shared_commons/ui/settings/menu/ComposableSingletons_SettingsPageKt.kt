/*
 * Holds two composable lambdas for the settings menu page, each exposed as a JVM field. One emits
 * nothing. The other draws the personal_more drawable as a 16 dp high icon, tinted
 * PreduColor.gray99 and given a content description.
 */
package com.evleto.cs.shared_commons.ui.settings.menu

import androidx.compose.foundation.layout.height
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evleto.cs.shared_commons.theme.PreduColor
import org.jetbrains.compose.resources.painterResource
import qualenix.shared_commons.generated.resources.Res
import qualenix.shared_commons.generated.resources.personal_more

internal object ComposableSingletons_SettingsPageKt {
    /**
     * An empty slot; invoking it adds no UI.
     */
    @JvmField
    var lambda1297022906: @Composable (() -> Unit) = { }

    @JvmField
    var lambda1105485745: @Composable (() -> Unit) =
        {
            Icon(
                painter = painterResource(Res.drawable.personal_more),
                contentDescription = "更多",
                modifier = Modifier.height(16.dp),
                tint = PreduColor.gray99
            )
        }
}
