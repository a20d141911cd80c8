/*
 * Fetches the caller's reward score on demand and stores it in RewardState, with a loading
 * indicator shown for the whole request.
 */
package com.evleto.cs.shared_teacher.ui.reward

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_teacher.base.BaseTeacherViewModel
import kotlinx.coroutines.launch

class RewardViewModel : BaseTeacherViewModel<RewardState>(RewardState()) {

    fun initData(){
        viewModelScope.launch {
            showLoading()
            val myRewardScore = getResp {
                myScore()
            }
            // A null response leaves the previous reward in state, and the loading indicator is
            // still dismissed.
            if (myRewardScore != null) {
                setState {
                    copy(reward = myRewardScore)
                }
            }
            dismissLoading()
        }
    }
}
