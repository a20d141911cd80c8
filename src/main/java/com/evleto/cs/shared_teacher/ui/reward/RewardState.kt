/*
 * View state carrying a reward overview, which is null by default.
 */
package com.evleto.cs.shared_teacher.ui.reward

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.commons.RewardOverview

data class RewardState(
    val reward: RewardOverview? = null
) : ViewState
