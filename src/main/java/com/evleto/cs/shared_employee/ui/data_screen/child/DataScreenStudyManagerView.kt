/*
 * Draws the study manager section of the data screen as a tab row above a table, taking
 * studyManagerConfig, studyManagerIndex and studyManagerList from the shared DataScreenState. This
 * view keeps no state: selectCallback goes to TabLayout and onUpdateExpandStatus goes to
 * DataScreenTable, and the caller must produce a new state for either to have a visible effect.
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
fun DataScreenStudyManagerView(
    state: DataScreenState,
    selectCallback: (Int) -> Unit,
    onUpdateExpandStatus: (String) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The tab titles come from studyManagerConfig and the selected tab from studyManagerIndex.
        TabLayout(
            state.studyManagerConfig.getClassTypeTitle(),
            state.studyManagerIndex,
            false,
            selectCallback
        )
        // The table appears only when studyManagerConfig has fields, so an empty fields list
        // leaves just the tabs.
        if (state.studyManagerConfig.fields.isNotEmpty()) {
            DataScreenTable(
                state.studyManagerConfig.fields,
                state.studyManagerList,
                onUpdateExpandStatus
            )
        }
    }
}
