/*
 * Supplies a tooltip position provider that places the popup above its anchor with a 4.dp gap.
 */
package com.evleto.cs.shared_employee.weight

import androidx.compose.material3.TooltipAnchorPosition
import androidx.compose.material3.TooltipDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupPositionProvider

val popupPositionProvider: PopupPositionProvider
    @Composable
    get() = TooltipDefaults.rememberTooltipPositionProvider(TooltipAnchorPosition.Above,
    4.dp)
