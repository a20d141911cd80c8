/*
 * Draws three kinds of horizontal tab strip in Compose. Each is a Row with one clickable item per
 * title, and a tap reports the item's position through selectCallback. None of them keeps its own
 * selection: the caller passes in the selected position, so the highlight only moves when the
 * caller recomposes with a new value. Two kinds stack the title over a small bar under the
 * selected tab, while the rounded kind fills the selected tab with a colored shape instead. All
 * three use the fixed tabHeight.
 */
package com.evleto.cs.shared_commons.weight

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick

/**
 * Height shared by all three strips. The title and the 4dp indicator bar both stack from the top
 * inside it.
 */
private val tabHeight = 35.dp

/**
 * Tab strip with a title and an underline bar. With fit true, each item gets weight 1, so three
 * titles in a 360dp row get 120dp each. With fit false, each item keeps its own width plus 8dp of
 * padding on each side, and the items pack from the start. An index outside titles.indices
 * highlights no tab and draws no bar, and an empty list draws an empty row.
 */
@Composable
fun TabLayout(//普通用
    titles: List<String>,
    index: Int,
    fit: Boolean = true,
    selectCallback: (Int) -> Unit
) {
    Row(
        Modifier
            .fillMaxWidth()
            .height(tabHeight),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // weight is only reachable inside the Row's scope, so this modifier has to be built here
        // rather than outside the Row.
        var weightModifier = Modifier.weight(1f)
        if (!fit) {
            weightModifier = Modifier.padding(horizontal = 8.dp)
        }
        // One scroll state shared by all tab items
        val itemModifier = weightModifier
            .horizontalScroll(rememberScrollState())
            .fillMaxHeight()
        // Items are identified by position, so the callback receives i, not the title text.
        for (i in titles.indices) {
            Column(
                itemModifier
                    .onClick {
                        selectCallback(i)
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    titles[i],
                    color = if (index == i)
                        appTheme.textColor.green
                    else
                        appTheme.textColor.gray33White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W500,
                    maxLines = 1
                )
                // Only the selected item adds the bar, so unselected columns hold just the title
                // and stay aligned to the top.
                if (index == i) {
                    Box(
                        Modifier
                            .width(16.dp)
                            .height(4.dp)
                            .clip(round50)
                            .background(PreduColor.green2B)
                    )
                }
            }
        }
    }
}

/**
 * Strip where the whole row is clipped to round50 over the tabRound background, and every tab
 * always takes an equal share, with no fit option. The selected tab gets the green fill, clipped
 * to the same shape as the row. Titles set no maxLines, unlike the other two strips.
 */
@Composable
fun TabLayoutRound(//圆角
    titles: List<String>,
    currentIndex: Int,
    modifier: Modifier = Modifier,
    selectCallback: (Int) -> Unit
) {
    Row(
        modifier
            .height(tabHeight)
            .fillMaxWidth()
            .clip(round50)
            .background(appTheme.bgColor.tabRound),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Selection is compared against currentIndex, so a value outside titles.indices leaves
        // every tab transparent with gray text.
        for (i in titles.indices) {
            Box(
                Modifier
                    .fillMaxHeight()
                    .weight(1f)
                    .clip(round50)
                    .background(if (currentIndex == i) PreduColor.green2B else PreduColor.transparent)
                    .onClick {
                        selectCallback(i)
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    titles[i],
                    color = if (i == currentIndex) appTheme.textColor.white else appTheme.textColor.gray33GrayAA,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500
                )
            }
        }
    }
}

/**
 * Same layout and fit rules as TabLayout, with 15sp text. The selected title is yellow with a 40dp
 * yellow bar, and the other titles use the fixed white instead of a theme color.
 */
@Composable
fun TabLayoutYellow(//黄色用
    titles: List<String>,
    index: Int,
    fit: Boolean = true,
    selectCallback: (Int) -> Unit
) {
    Row(
        Modifier
            .fillMaxWidth()
            .height(tabHeight),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        var weightModifier = Modifier.weight(1f)
        if (!fit) {
            weightModifier = Modifier.padding(horizontal = 8.dp)
        }
        // One scroll state shared by all tab items
        val itemModifier = weightModifier
            .horizontalScroll(rememberScrollState())
            .fillMaxHeight()
        for (i in titles.indices) {
            Column(
                itemModifier
                    .onClick {
                        selectCallback(i)
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    titles[i],
                    color = if (index == i)
                        PreduColor.yellow
                    else
                        PreduColor.white,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W500,
                    maxLines = 1
                )
                // The bar shares the selected color, so both change together when index moves.
                if (index == i) {
                    Box(
                        Modifier
                            .width(40.dp)
                            .height(4.dp)
                            .clip(round50)
                            .background(PreduColor.yellow)
                    )
                }
            }
        }
    }
}
