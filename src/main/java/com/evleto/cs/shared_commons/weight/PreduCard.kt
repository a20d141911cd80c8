/*
 * Wraps composable content in a card: a Box whose modifier draws the theme's card background in a
 * 10 dp rounded shape, then insets the content by the given padding, 14 dp by default.
 */
package com.evleto.cs.shared_commons.weight

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.dp
import com.evleto.cs.shared_commons.theme.appTheme

private fun Modifier.cardStyle(padding: PaddingValues = PaddingValues(14.dp)) = composed {
    // Background comes before padding, so the colour fills the whole card and only the child is
    // inset.
    background(appTheme.bgColor.bgCard, round10Dp)
        .padding(padding)
}

@Composable
fun PreduCard(
    modifier: Modifier = Modifier,
    padding: PaddingValues = PaddingValues(14.dp),
    child: @Composable () -> Unit
) {
    Box(modifier = modifier.cardStyle(padding)) {
        child()
    }
}
