/*
 * Draws the advisor section of the data screen as a tab row above a table, reading advisorConfig,
 * advisorIndex and advisorList from the shared DataScreenState. selectCallback is handed to
 * TabLayout and onUpdateExpandStatus to DataScreenTable unchanged, so this view holds no state of
 * its own and the caller decides what each callback changes.
 */
package com.evleto.cs.shared_employee.ui.data_screen.child

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.evleto.cs.shared_commons.weight.TabLayout
import com.evleto.cs.shared_employee.ui.data_screen.DataScreenState
import com.evleto.cs.shared_employee.ui.data_screen.child.table.DataScreenTable

@Composable
fun DataScreenAdvisorView(
    state: DataScreenState,
    selectCallback: (Int) -> Unit,
    onUpdateExpandStatus: (String) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TabLayout(
            state.advisorConfig.getClassTypeTitle(),
            state.advisorIndex,
            false,
            selectCallback
        )
        // An empty fields list skips the table entirely, so only the tabs appear even when
        // advisorList holds rows.
        if (state.advisorConfig.fields.isNotEmpty()) {
            DataScreenTable(
                state.advisorConfig.fields,
                state.advisorList,
                onUpdateExpandStatus
            )
        }
    }
}
