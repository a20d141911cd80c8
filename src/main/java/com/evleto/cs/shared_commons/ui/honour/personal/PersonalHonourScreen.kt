/*
 * Shows a pull-to-refresh list of honour records and opens a record's details when its card is
 * tapped. PersonalHonourScreen reads the view model's state and passes its refresh flag and page
 * bean to PullToRefresh. PullToRefresh's load callback goes back to loadStudentList. Each entry of
 * pageBean.list is drawn by HonourItemView, which uses TextWithIcon for its labelled rows, and a
 * tap sends the record id up through naviToHonourDetails.
 */
package com.evleto.cs.shared_commons.ui.honour.personal

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.honour.home.HonourItem
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.Image
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_commons.weight.RoundImage
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.screen.BaseScreen

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

import qualenix.shared_commons.generated.resources.Res
import qualenix.shared_commons.generated.resources.honour_honour
import qualenix.shared_commons.generated.resources.honour_subject

@Composable
fun PersonalHonourScreen(
    title: String,
    viewModel: PersonalHonourViewModel,
    naviBack: () -> Unit,
    naviToHonourDetails: (String) -> Unit,
) {
    // The screen recomposes whenever the state flow emits, and collection follows the lifecycle,
    // so no updates are collected while the screen is in the background.
    val state by viewModel.state.collectAsStateWithLifecycle()
    BaseScreen {
        CommonTitle(title = title, onClickBack = { naviBack() })
        // Whatever value PullToRefresh hands to onLoad is passed unchanged to loadStudentList, and
        // the spinner shows while state.isRefresh is true.
        PullToRefresh(
            loading = state.isRefresh,
            onLoad = { viewModel.loadStudentList(it) },
            pageBean = state.pageBean
        ) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(appTheme.bgColor.bgGrayF3)
                    .padding(start = 12.dp, top = 14.dp, end = 12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // The list is read from the current state on each recomposition, so a reload that
                // replaces pageBean redraws the rows.
                val list = state.pageBean.list
                // LazyColumn needs unique keys, so two records with the same recordId would fail
                // at runtime. Keying by id keeps each row's state tied to its record when the list
                // changes.
                items(
                    count = list.size,
                    key = {
                        list[it].recordId
                    }
                ) {
                    val item = list[it]
                    // The card hands back the whole item, but only its recordId is forwarded for
                    // navigation.
                    HonourItemView(item) { legalIssue ->
                        naviToHonourDetails(legalIssue.recordId)
                    }
                }

            }
        }
    }
}

/**
 * 荣誉数据 item
 */
@Composable
private fun HonourItemView(
    item: HonourItem,
    onClickItem: (HonourItem) -> Unit
) {
    // The card's height follows its width at 70/181. For example, a 362dp wide card is 140dp tall.
    // onClick comes before padding, so the padded edge is also tappable.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(181 / 70f)
            .background(
                appTheme.bgColor.bgCard,
                round10Dp
            )
            .onClick {
                onClickItem(item)
            }
            .padding(12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // ---------- 文案数据 ------------
        Column(
            modifier = Modifier.weight(1f).padding(6.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TextWithIcon("荣誉", Res.drawable.honour_honour)
            Spacer(Modifier.height(10.dp))
            Text(
                text = item.medalName,
                color = appTheme.textColor.green,
                fontSize = 18.sp,
                fontWeight = FontWeight.W500
            )
            // The card has a fixed height, so this weighted spacer takes the free space and pushes
            // the subject row to the bottom of the text column.
            Spacer(Modifier.weight(1f))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                TextWithIcon("学科", Res.drawable.honour_subject)
                Text(
                    text = item.subjectName,
                    color = appTheme.textColor.gray33GrayAA,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W500
                )
            }
        }
        // Only the first image URL is shown, and an empty list passes null. The image fills the
        // card's inner height, and its width is height × 50/38, so a 116dp height gives about
        // 153dp. The text column's weight takes the remaining width.
        RoundImage(
            url = item.imgUrl.firstOrNull(),
            modifier = Modifier
                .fillMaxHeight()
                .aspectRatio(50 / 38f),
        )
    }
}

/**
 * Draws a 22dp icon with an 11sp grey label 8dp to its right, both aligned to the top.
 */
@Composable
private fun TextWithIcon(text: String, resource: DrawableResource) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painterResource(resource),
            Modifier.size(22.dp)
        )
        Text(
            text = text,
            color = appTheme.textColor.gray66GrayAA,
            fontSize = 11.sp,
        )
    }
}
