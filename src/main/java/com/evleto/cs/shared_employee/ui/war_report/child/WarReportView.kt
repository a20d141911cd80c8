/*
 * Renders one report page: it reads the view model's state, picks the branch data or the project
 * data by page index, and draws a tab row of date types, a header row and one three-column row per
 * item. Tapping a tab sends the page index and tab index to updateTimeType, which is expected to
 * update the state and redraw the page.
 */
package com.evleto.cs.shared_employee.ui.war_report.child

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.weight.TabLayout
import com.evleto.cs.shared_employee.ui.war_report.ReportItem
import com.evleto.cs.shared_employee.ui.war_report.WarReportViewModel
import com.evleto.cs.shared_employee.weight.BottomBorderRow

@Composable
fun WarReportView(viewModel: WarReportViewModel, pageIndex: Int) {
    // The state is collected only while the lifecycle is at least STARTED, and each new value
    // redraws the page.
    val state by viewModel.state.collectAsStateWithLifecycle()
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The lambda is kept across redraws and rebuilt only when viewModel or pageIndex changes.
        // For example, tapping tab 2 on page 1 calls updateTimeType(1, 2).
        val selectCallback: (Int) -> Unit = remember(viewModel, pageIndex) {
            { index -> viewModel.updateTimeType(pageIndex, index) }
        }
        // Page 1 shows branch data, any other page shows project data.
        ReportView(
            state.dateType,
            if (pageIndex == 1) state.branchIndex else state.projectIndex,
            if (pageIndex == 1) state.branchList else state.projectList,
            selectCallback
        )
    }
}

@Composable
fun ReportView(dateType: List<String>, index: Int, list: List<ReportItem>, selectCallback: (Int) -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Both lists need at least three entries, because ReportItemView reads indexes 0 to 2. The
        // header row uses the first list and the item rows use the second.
        val arrangementList = List(3) { Arrangement.Center }
        val arrangementList2 = List(3) { Arrangement.Center }
        BottomBorderRow(content = {
            TabLayout(titles = dateType, index = index, selectCallback = selectCallback)
        })
        // The header row always comes before the items, so an empty list shows only the tabs and
        // the header.
        ReportItemView(ReportItem.createByCommonTitle(), arrangementList)
        list.forEach { item ->
            ReportItemView(item, arrangementList2)
        }
    }
}

@Composable
private fun ReportItemView(item: ReportItem, arrangementList: List<Arrangement.Horizontal>) {
    // IntrinsicSize.Max sets the row height to its tallest cell, so the cells stay the same height
    // when one cell's text wraps.
    BottomBorderRow(
        modifier = Modifier.height(IntrinsicSize.Max),
        content = {
            ReportCell(this@BottomBorderRow, item.name, arrangementList[0])
            ReportCell(this@BottomBorderRow, item.perform, arrangementList[1])
            ReportCell(this@BottomBorderRow, item.getRankStr(), arrangementList[2])
        }
    )
}


@Composable
private fun ReportCell(rowScope: RowScope, value: String, horizontalArrangement: Arrangement.Horizontal) {
    // weight exists only in RowScope, so the scope is passed in. Three cells with weight 1 each
    // take one third of the row width.
    val modifier = with(rowScope) {
        Modifier.weight(1f)
    }
    Row(
        modifier = modifier,
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = value,
            color = appTheme.textColor.gray33GrayAA,
            fontSize = 12.sp
        )
    }
}
