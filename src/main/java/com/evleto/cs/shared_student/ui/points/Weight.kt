/*
 * Draws a reward-points header: a 45dp strip in the card background color holding a 16dp mark icon
 * and a label, with a horizontal divider below it. rewardListTitle fills it with a fixed label,
 * and rewardItemTitleStyle gives item titles a themed text style.
 */
package com.evleto.cs.shared_student.ui.points

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.weight.HorizontalLine
import com.evleto.cs.shared_commons.weight.Image

import org.jetbrains.compose.resources.painterResource

import qualenix.shared_student.generated.resources.Res
import qualenix.shared_student.generated.resources.reward_mark

@Composable
fun RewardPointsTitle(value: String) {
    Column {
        // Background comes before padding in the modifier chain, so the card color also fills the
        // 15dp side padding; swapping them would leave the padding uncolored.
        Row(
            modifier = Modifier.height(45.dp).background(appTheme.bgColor.bgCard)
                .padding(horizontal = 15.dp), verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Image(
                painterResource(Res.drawable.reward_mark), modifier = Modifier.size(16.dp)
            )
            Text(
                text = value,
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
                color = appTheme.textColor.blackWhite
            )
            // The weighted spacer takes the leftover width, keeping icon and text packed at the
            // start.
            Spacer(Modifier.weight(1f))
        }
        // Sits outside the Row, so the divider spans the full width without padding or background.
        HorizontalLine()
    }
}

/**
 * A composable getter builds a fresh style on each read, so it follows the current theme colors
 * and can only be read during composition.
 */
val rewardItemTitleStyle
    @Composable
    get() = TextStyle(
        fontSize = 14.sp, color = appTheme.textColor.gray33GrayAA, fontWeight = FontWeight.W600
    )

/**
 * The earned list's sticky header, named as its tab.
 */
@Composable
fun rewardListTitle() {
    RewardPointsTitle("奖励明细")
}
