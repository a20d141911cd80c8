/*
 * Suspending wrapper that shows the given tooltip. Call it from a coroutine.
 */
package com.evleto.cs.shared_employee.ui.customer.center

import androidx.compose.material3.TooltipState

suspend fun showTitleHeadTooltip(tooltipState: TooltipState) {
    tooltipState.show()
}
