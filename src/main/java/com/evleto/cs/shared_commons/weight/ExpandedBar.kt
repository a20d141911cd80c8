/*
 * Renders a full-width, tappable toggle row whose text label and arrow icon both reflect the
 * `expanded` flag. The row keeps no state of its own. Each tap reports the flipped value through
 * `onClick`, and the caller must pass that value back in as `expanded` before the label and icon
 * will change.
 */
package com.evleto.cs.shared_commons.weight

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.utils.onClick
import org.jetbrains.compose.resources.painterResource
import qualenix.shared_commons.generated.resources.Res
import qualenix.shared_commons.generated.resources.expand_down
import qualenix.shared_commons.generated.resources.expand_up

@Composable
fun ExpandedBarLayout(
    expanded: Boolean,
    onClick: (Boolean) -> Unit
) {

    // The callback receives the next state, not the current one. For example, when `expanded` is
    // false, a tap calls `onClick(true)`.
    Row(
        modifier = Modifier.fillMaxWidth()
            .padding(vertical = 10.dp)
            .onClick{  onClick(!expanded) },
        horizontalArrangement = Arrangement.spacedBy(5.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label reads "收起" (collapse) while expanded and "展开" (expand) while collapsed.
        Text(
            text = if (expanded) "收起" else "展开",
            fontSize = 12.sp,
            color = PreduColor.gray99,
        )
        // The arrow points up when expanded and down when collapsed, matching the text. Its
        // content description is null, so only the text describes the control.
        Image(
            painter = painterResource(
                if (expanded) Res.drawable.expand_up else Res.drawable.expand_down
            ),
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
    }
}
