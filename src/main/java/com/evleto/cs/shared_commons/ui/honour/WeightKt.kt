/*
 * Draws one tappable honour card: student name and two labelled details on the left, the record's
 * first image on the right. HonourListItem builds the card and passes the campus and medal names
 * to HonourItemInfo, which puts a small icon-and-title header above each value. The card's height
 * comes from its width, and the image's width comes from that height, so the text column gets
 * whatever width is left.
 */
package com.evleto.cs.shared_commons.ui.honour

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.honour.home.HonourItem
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.Image
import com.evleto.cs.shared_commons.weight.RoundImage
import com.evleto.cs.shared_commons.weight.round10Dp
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import qualenix.shared_commons.generated.resources.Res
import qualenix.shared_commons.generated.resources.honour_honour
import qualenix.shared_commons.generated.resources.honour_school

/**
 * The aspect ratio is applied before the padding, so it sets the outer size. At 362dp wide the
 * card is 140dp tall, which leaves 116dp inside the 12dp padding. The image is then 116 × 250/190
 * ≈ 152.6dp wide, which leaves the text column about 185dp.
 */
@Composable
fun HonourListItem(item: HonourItem, onClickItem: (HonourItem) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(362F / 140)
            .background(
                appTheme.bgColor.bgCard,
                round10Dp
            )
            .onClick(onClick = remember(item, onClickItem) {
                { onClickItem(item) }
            })
            .padding(12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier
                .weight(1F)
                .padding(6.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = item.studentName,
                color = appTheme.textColor.gray33White,
                fontSize = 18.sp,
                fontWeight = FontWeight.W500
            )
            // The weighted spacer takes all spare height in the column, which pushes the info row
            // down to the bottom of the card.
            Spacer(modifier = Modifier.weight(1F))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The two entries each have weight 1, so they split the row's width equally
                // whatever the length of their text.
                HonourItemInfo(
                    title = "校区",
                    res = Res.drawable.honour_school,
                    value = item.campusName,
                    modifier = Modifier
                        .weight(1F),
                )
                HonourItemInfo(
                    title = "荣誉",
                    res = Res.drawable.honour_honour,
                    value = item.medalName,
                    modifier = Modifier
                        .weight(1F),
                )
            }
        }
        // An empty imgUrl list passes a null url here.
        RoundImage(
            url = item.imgUrl.firstOrNull(),
            modifier = Modifier
                .fillMaxHeight()
                .aspectRatio(250F / 190),
        )
    }
}

/**
 * The caller's modifier goes on the outer column, so the caller sets each entry's width.
 */
@Composable
fun HonourItemInfo(title: String, res: DrawableResource, value: String, modifier: Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Image(
                painter = painterResource(res),
                modifier = Modifier.size(22.dp)
            )
            Text(
                text = title,
                color = appTheme.textColor.gray66GrayAA,
                fontSize = 11.sp,
            )
        }
        // The 30sp line height is much taller than the 13sp font, which leaves extra space around
        // the value beneath its header.
        Text(
            text = value,
            color = appTheme.textColor.green,
            fontSize = 13.sp,
            fontWeight = FontWeight.W500,
            lineHeight = 30.sp,
        )
    }
}
