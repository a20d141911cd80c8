/*
 * Draws one row of the handout search results from an index into a shared item list. It casts that
 * entry to a handout item and reports taps on the row to the click callback. The row holds a
 * fixed-size PDF icon and a text column that shows the name, the path, and the update time joined
 * to the size.
 */
package com.evleto.cs.shared_teacher.ui.handout.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.Icon
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_teacher.ui.handout.HandoutItem

import org.jetbrains.compose.resources.painterResource

import qualenix.shared_teacher.generated.resources.Res
import qualenix.shared_teacher.generated.resources.handout_pdf

internal class SearchViewItem(
    private val items: List<Any>,
    private val onClickItem: (HandoutItem) -> Unit,
) {

    // Renders one search result row: PDF icon, file name, path and update time / size.
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The entry at this index must be a HandoutItem, or the cast throws. An index outside the
        // list also throws.
        val item = items[index] as HandoutItem
        // The background is applied before the padding, so the rounded card colour fills the whole
        // row while the content sits 14 dp inside it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(appTheme.bgColor.bgCard, round10Dp)
                .padding(14.dp)
                .onClick {
                    // The callback receives the item itself, not its index.
                    onClickItem(item)
                },
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painterResource(Res.drawable.handout_pdf),
                Modifier.size(40.dp),
                tint = PreduColor.green2B
            )
            // Weight 1 gives the text column the width left over after the 40 dp icon and the 8 dp
            // gap.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = item.fileName,
                    fontSize = 16.sp,
                    lineHeight = 16.sp,
                    color = appTheme.textColor.gray33GrayAA
                )
                Text(
                    text = item.pathName,
                    fontSize = 10.sp,
                    lineHeight = 10.sp,
                    color = appTheme.textColor.gray66GrayAA
                )
                // Both values go in through string templates, so their string forms appear on
                // either side of a spaced dash.
                Text(
                    text = "${item.updateTime} - ${item.size}",
                    fontSize = 10.sp,
                    lineHeight = 10.sp,
                    color = appTheme.textColor.gray66GrayAA
                )

            }
        }
    }
}
