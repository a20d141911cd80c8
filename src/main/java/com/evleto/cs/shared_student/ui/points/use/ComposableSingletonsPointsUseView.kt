/*
 * Holds one composable lambda, run in a lazy list item scope, that draws a RewardPointsTitle with
 * its own fixed label.
 */
package com.evleto.cs.shared_student.ui.points.use

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.evleto.cs.shared_student.ui.points.RewardPointsTitle

@Suppress("ktlint:standard:function-naming")
object ComposableSingletonsPointsUseView {
    // Sticky header content for the points list
    internal val `lambda$1829976270`: @Composable LazyItemScope.(Int) -> Unit = {
        RewardPointsTitle("奖励明细")
    }
}
