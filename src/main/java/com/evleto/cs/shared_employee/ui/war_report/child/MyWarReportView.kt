/*
 * Renders the user's own report as a table: a fixed header row built from
 * `ReportItem.createByMyTitle()`, followed by a lazily scrolled list of rows from the view model's
 * `myReportList`. Each row is a `BottomBorderRow` of four weighted text cells, and `showColor`
 * switches the last three cells between gray and per-column colors.
 */
package com.evleto.cs.shared_employee.ui.war_report.child

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_employee.ui.war_report.ReportItem
import com.evleto.cs.shared_employee.ui.war_report.WarReportViewModel
import com.evleto.cs.shared_employee.weight.BottomBorderRow

@Composable
fun MyWarReportView(viewModel: WarReportViewModel) {
    // Recomposes whenever the state flow emits; collection pauses while the lifecycle is below
    // STARTED.
    val state by viewModel.state.collectAsStateWithLifecycle()
    Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The header sits outside the `LazyColumn`, so it stays in place while the rows scroll,
        // and `showColor = false` keeps its cells gray.
        MyReportRow(item = ReportItem.createByMyTitle(), showColor = false)
        LazyColumn {
            // No key is given, so rows are identified by list position.
            items(items = state.myReportList) {
                MyReportRow(it)
            }
        }
    }
}

@Composable
private fun MyReportRow(item: ReportItem, showColor: Boolean = true) {
    BottomBorderRow(modifier = Modifier.fillMaxWidth()) {
        // With weights 0.8, 1, 1 and 1, the description cell gets 0.8/3.8 (about 21%) of the row
        // width and each other cell 1/3.8 (about 26%).
        CellItem(item.desc, modifier = Modifier.weight(0.8f), fontColor = appTheme.textColor.gray33GrayAA)
        CellItem(item.perform, fontColor = if (showColor) appTheme.textColor.yellow else appTheme.textColor.gray33GrayAA)
        CellItem(item.companyRank, fontColor = if (showColor) appTheme.textColor.green else appTheme.textColor.gray33GrayAA)
        CellItem(item.projectRank, fontColor = if (showColor) appTheme.textColor.blue else appTheme.textColor.gray33GrayAA)
    }
}

@Composable
private fun RowScope.CellItem(value: String, modifier: Modifier = Modifier.weight(1f), fontSize: TextUnit = 16.sp, fontColor: Color) {
    // The vertical padding is appended to the caller's modifier, so every cell keeps it whatever
    // modifier is passed.
    Box(modifier = modifier.padding(vertical = 3.dp), contentAlignment = Alignment.Center) {
        Text(value, color = fontColor, fontSize = fontSize)
    }
}
