/*
 * Holds one composable lambda, run in a lazy list item scope, that draws a RewardPointsTitle with
 * a fixed label string.
 */
package com.evleto.cs.shared_student.ui.points.get

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.evleto.cs.shared_student.ui.points.RewardPointsTitle

@Suppress("ktlint:standard:function-naming")
object ComposableSingletonsPointsGetView {
    // Sticky header content for the points list
    internal val `lambda$-1403492592`: @Composable LazyItemScope.(Int) -> Unit = {
        RewardPointsTitle("兑换明细")
    }
}
