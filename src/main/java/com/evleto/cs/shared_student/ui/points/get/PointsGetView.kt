/*
 * Renders a pull-to-refresh list of earned-points records, reading all data from the view model's
 * state flow. PointsGetView collects that state, hands its loading flag and page data to
 * PullToRefresh, and forwards refresh requests back to the view model. Each entry of the page list
 * is drawn by PointsGetItemView as three rows (title and points, student and campus, time and
 * optional details link) followed by a divider.
 */
package com.evleto.cs.shared_student.ui.points.get

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.weight.Icon
import com.evleto.cs.shared_commons.weight.HorizontalLine
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_student.ui.points.PointsItem
import com.evleto.cs.shared_student.ui.points.rewardItemTitleStyle
import com.evleto.cs.shared_student.ui.points.rewardListTitle

import org.jetbrains.compose.resources.painterResource

import qualenix.shared_student.generated.resources.Res
import qualenix.shared_student.generated.resources.reward_mark

@Composable
fun PointsGetView(viewModel: PointsGetViewModel) {
    // Collection runs only while the lifecycle is at least STARTED, and each new state emitted by
    // the view model triggers recomposition.
    val state by viewModel.state.collectAsStateWithLifecycle()
    Column {
        PullToRefresh(
            state.loading,
            { viewModel.refreshList(it) },
            state.pageBean
        ) {
            LazyColumn {
                //header
                stickyHeader {
                    rewardListTitle()
                }
                // No keys are given, so items are identified by their position in the list.
                items(state.pageBean.list) {
                    PointsGetItemView(it)
                }
            }
        }
    }
}

@Composable
internal fun PointsGetItemView(item: PointsItem) {
    Column(
        modifier = Modifier.padding(vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp), //Row内子控件间隔
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A 20dp green circle with 6dp inner padding leaves an 8dp area for the icon image.
            Icon(
                painter = painterResource(Res.drawable.reward_mark),
                modifier = Modifier
                    .size(20.dp)
                    .background(PreduColor.green2B, CircleShape)
                    .padding(6.dp),
                tint = PreduColor.white,
            )
            // Uses the rule name as the title, falling back to the point value when the rule name
            // is null. For example, if ruleName is null and itemValue is "5", the title is "5".
            val test = item.ruleName ?: item.itemValue
            Text(
                test,
                modifier = Modifier.weight(1f),
                style = rewardItemTitleStyle
            )
            // Builds the label "获得 <value> 积分", with only the value drawn in the green accent
            // color.
            Text(buildAnnotatedString {
                append("获得")
                withStyle(style = SpanStyle(color = PreduColor.green2B)) {
                    append(item.itemValue)
                }
                append("积分")
            },
                style = rewardItemTitleStyle
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp), //设置左右距离布局边的距离
            horizontalArrangement = Arrangement.spacedBy(10.dp), //Row内子控件间隔
            verticalAlignment = Alignment.CenterVertically
        ) {

            Text(
                text = item.studentName,
                modifier = Modifier.weight(1f)
                    .padding(start = 30.dp),
                color =appTheme.textColor.gray66GrayAA,
                fontSize = 14.sp,

                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Text(
                text=item.campusName,
                color = appTheme.textColor.gray66GrayAA,
                fontSize = 14.sp,
            )
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp), //设置左右距离布局边的距离
            horizontalArrangement = Arrangement.SpaceBetween,  //Row内子控件间隔

            verticalAlignment = Alignment.Top
        ) {

           Text(
                text = item.updateTime,
                modifier = Modifier.padding(start = 30.dp),
                color =appTheme.textColor.gray99Gray66,
                fontSize = 13.sp,
            )

            // The details link is drawn only when showMore() returns true; otherwise the time text
            // stands alone.
            if (item.showMore()){
                Text(
                    text = "查看详情",
                    modifier = Modifier.padding(start = 50.dp),
                    color = appTheme.textColor.gray99Gray66,
                    fontSize = 13.sp,
                )
            }
        }
        // Separates each record from the next one.
        HorizontalLine()
    }
}
