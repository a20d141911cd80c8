package com.evleto.cs.shared_teacher.ui.reward.use

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.evleto.cs.shared_teacher.ui.reward.get.RewardPointsTitle

// Sticky header of the exemption detail list
internal val rewardUseStickyHeader: @Composable LazyItemScope.(Int) -> Unit = {
    RewardPointsTitle("豁免明细")
}
