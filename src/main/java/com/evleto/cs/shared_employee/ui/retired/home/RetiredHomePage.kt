/*
 * Shows a home screen of tappable count tiles that come from the view model's state. The state is
 * collected once, and each change recomposes the title bar, the watermarked pull-to-refresh grid
 * and an optional tip dialog. loadList runs on first composition and again on every pull. A tile
 * tap passes that item's code and value to naviToRetiredRes, and the title-bar icon opens a fixed
 * web page through naviToWeb. Closing the dialog calls updateShowTip, and the dialog only goes
 * away once the state's showTip turns false.
 */
package com.evleto.cs.shared_employee.ui.retired.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.jetbrains.compose.resources.painterResource
import qualenix.shared_employee.generated.resources.Res
import qualenix.shared_employee.generated.resources.students_tips
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_commons.weight.TitleImage
import com.evleto.cs.shared_commons.weight.round6Dp
import com.evleto.cs.shared_commons.weight.screen.BaseScreen
import com.evleto.cs.shared_commons.weight.watermark.WatermarkView
import com.evleto.cs.shared_employee.ui.retired.RetiredTipDialog

@Composable
fun RetiredHomePage(
    title: String,
    viewModel: RetiredHomeViewModel,
    naviToRetiredRes: (String, String) -> Unit,
    naviToWeb: (String, String) -> Unit,
) {
    // Lifecycle-aware collection stops while the screen is below STARTED, so updates made in the
    // background show up on return.
    val danceState by viewModel.state.collectAsStateWithLifecycle()
    // The Unit key runs this once each time the page enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.loadList()
    }
    BaseScreen {
        CommonTitle(title = title, action = {
            TitleImage(
                resource = Res.drawable.students_tips,
                onClick = {
                    naviToWeb(
                        "https://app.example/note/tjzy.html",
                        "停结退说明"
                    )
                }
            )
        }, showBack = false)
        // The whole list is nested inside WatermarkView, which is given the view model's
        // warReportStr.
        WatermarkView(viewModel.warReportStr) {
            // With load-more turned off, a pull gesture is the only path that calls loadList again
            // here; the refreshing flag and the empty check both come from the same state
            // snapshot.
            PullToRefresh(
                danceState.refreshing,
                onLoad = { viewModel.loadList() },
                isEmpty = danceState.list.isEmpty(),
                enableLoadMore = false
            ) {
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    contentPadding = PaddingValues(10.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // Compose needs item keys to be unique, so two items with the same code make
                    // the grid throw; the keys also keep each tile's identity when the list is
                    // reordered.
                    items(
                        danceState.list,
                        key = { item -> item.code },
                    ) { item ->
                        MenuItem(item) {
                            // Arguments go as code first, then value, which matches the order
                            // naviToRetiredRes expects.
                            naviToRetiredRes(it.code, it.value)
                        }
                    }
                }
            }
        }
        //退休停结提醒
        if (danceState.showTip) {
            // The dialog does not close itself; it stays until updateShowTip makes showTip false.
            RetiredTipDialog {
                viewModel.updateShowTip()
            }
        }
    }
}

@Composable
private fun MenuItem(item: RetiredHomeItem, onClick: (RetiredHomeItem) -> Unit) {
    // isBlueBg picks a matching pair: blue text with a blue background, otherwise green text with
    // a green background.
    val textColor = if (item.isBlueBg) PreduColor.blue34 else PreduColor.green2B
    val bgColor = if (item.isBlueBg) appTheme.bgColor.bgBlue else appTheme.bgColor.bgGreen
    // With aspectRatio 88/35 the height follows the width; for example, a 176dp-wide cell becomes
    // 70dp tall.
    Row(
        modifier = Modifier.Companion
            .fillMaxWidth()
            .aspectRatio(88 / 35f)
            .background(bgColor, round6Dp)
            .onClick { onClick(item) }
            .padding(start = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 40dp circle uses the accent color as its fill, with the 18dp icon centered inside
        // it.
        Box(
            modifier = Modifier
                .size(40.dp)
                .background(textColor, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(item.iconId),
                modifier = Modifier.Companion.size(18.dp),
                contentDescription = ""
            )
        }
        // maxLines 1 keeps a long count or label to a single line, so the tile height stays fixed.
        Column(verticalArrangement = Arrangement.SpaceBetween) {
            Text(
                item.count,
                color = textColor,
                fontSize = 24.sp,
                fontWeight = FontWeight.W600,
                maxLines = 1
            )
            Text(
                item.value,
                color = PreduColor.gray99,
                fontSize = 13.sp,
                maxLines = 1
            )
        }
    }
}
