/*
 * Shows a pull-to-refresh list of recognition audit records held in the view model's state. Each
 * record is drawn as a card. Whenever `type` changes, `initType` is called with it. Pulling down
 * calls `refreshList`. Tapping a card calls `naviToAuditDetails` with a fixed 2 and the record's
 * `recordId`. All data comes from `state.value.pageBean.list`, so the screen redraws when the view
 * model publishes a new state.
 */
package com.evleto.cs.shared_commons.ui.audit.item.honour

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.jetbrains.compose.resources.painterResource
import qualenix.shared_commons.generated.resources.Res
import qualenix.shared_commons.generated.resources.record_more_white
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.HorizontalLine
import com.evleto.cs.shared_commons.weight.Icon
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_commons.weight.round10Dp

@Composable
fun AuditHonourListView(type: Int, viewModel: AuditHonourListViewModel, naviToAuditDetails:(Int,String)->Unit){

    // Collection pauses while the lifecycle is below STARTED, and each read of `state.value` below
    // recomposes when a new state arrives.
    val state = viewModel.state.collectAsStateWithLifecycle()
    // Keyed on `type`, so `initType` runs once per distinct type and not on every recomposition; a
    // new type cancels the running block and starts a new one.
    LaunchedEffect(key1 = type, block = {
        viewModel.initType(type)
    })
    // The same `state.value` supplies both the loading flag and the page data, so the refresh
    // indicator and the list come from one state.
    PullToRefresh(
        loading = state.value.loading,
        onLoad = viewModel::refreshList,
        pageBean = state.value.pageBean,
    ){
        LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // No key is given, so rows are identified by position in the list.
            items(state.value.pageBean.list){
                // The first argument is always the constant 2; only the id varies per row.
                AuditHonourItemView(it,{ id->naviToAuditDetails(2,id) })
            }
        }
    }
}

@Composable
private fun AuditHonourItemView(item:RecognitionItem,onClick: (id: String) -> Unit) {


    // The click handler passes only `item.recordId` up, not the whole item.
    Column(
        modifier = Modifier
            .background(color = appTheme.bgColor.bgCard, round10Dp)
            .padding(14.dp)
            .onClick { onClick.invoke(item.recordId) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // SpaceBetween pins the medal name to the left and the small icon to the right edge.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text =item.medalName,
                color = appTheme.textColor.gray33GrayAA,
                fontSize = 16.sp,
                fontWeight = FontWeight.W600
            )
            Icon(painter = painterResource(Res.drawable.record_more_white), modifier = Modifier.height(7.dp), tint = PreduColor.gray99)
        }
        Text(
            text =item.genTime,
            color = appTheme.textColor.gray99Gray66,
            fontSize = 12.sp,
        )
        // The 10dp vertical padding spaces the divider from the date above and the names below.
        Row(
            modifier = Modifier.fillMaxWidth()
                .padding(vertical = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ){
            HorizontalLine()
        }
        // Each of the three labels has weight 1f, so each gets a third of the width; Start, Center
        // and End alignment spread them across the row.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,

            ){
            Text(
                text = "学员：${item.studentName}",
                modifier = Modifier.weight(1f),
                color = appTheme.textColor.gray66GrayAA,
                fontSize = 14.sp,
                textAlign = TextAlign.Start
            )
            Text(
                text = "教师：${item.teacherName}",
                modifier = Modifier.weight(1f),
                color = appTheme.textColor.gray66GrayAA,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
            Text(
                text = "科目：${item.subjectName}",
                modifier = Modifier.weight(1f),
                color = appTheme.textColor.gray66GrayAA,
                fontSize = 14.sp,
                textAlign = TextAlign.End
            )
        }


    }
}
