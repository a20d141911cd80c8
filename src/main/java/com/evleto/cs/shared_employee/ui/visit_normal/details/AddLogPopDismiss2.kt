/*
 * Stores a coroutine scope, sheet state and dismiss callback, and passes them unchanged to
 * AddLogPopDismiss each time it is invoked.
 */
package com.evleto.cs.shared_employee.ui.visit_normal.details

import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope

private class AddLogPopDismiss2(
    private val coroutineScope: CoroutineScope,
    private val sheetState: SheetState,
    private val onDismissRequest: () -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        AddLogPopDismiss(coroutineScope, sheetState, onDismissRequest)
    }
}
