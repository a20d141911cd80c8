/*
 * Wraps a coroutine scope, sheet state and dismiss callback as a no-argument function that calls
 * AddLogPopDismiss with all three.
 */
package com.evleto.cs.shared_employee.ui.visit_normal.details

import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope

private class AddLogPopDismiss1(
    private val coroutineScope: CoroutineScope,
    private val sheetState: SheetState,
    private val onDismissRequest: () -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        AddLogPopDismiss(coroutineScope, sheetState, onDismissRequest)
    }
}
