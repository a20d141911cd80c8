/*
 * Holds one shared composable lambda for a lazy-list header; it ignores its Int argument and
 * always shows the same title.
 */
package com.evleto.cs.shared_teacher.ui.reward.get

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object ComposableSingletonsRewardGetViewKt {

    //奖励明细列表的吸顶标题
    internal val rewardDetailHeader: @Composable LazyItemScope.(Int) -> Unit = {
        RewardPointsTitle("奖励明细")
    }
}
