/*
 * Loads score-detail pages into RewardItemState and merges each response into pageBean through
 * addData.
 */
package com.evleto.cs.shared_teacher.ui.reward.get

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_teacher.base.BaseTeacherViewModel
import com.evleto.cs.shared_teacher.ui.reward.RewardItemState
import kotlinx.coroutines.launch

class RewardGetViewModel : BaseTeacherViewModel<RewardItemState>(RewardItemState()) {

    /**
     * The first page is requested as soon as the ViewModel is created.
     */
    init {
        refreshList()
    }

    //刷新列表
    fun refreshList(isRefresh: Boolean = true) {
        viewModelScope.launch {
            setState {
                // This positional copy sets the first constructor property to true, and the
                // matching copy below resets it to false.
                copy(true)
            }
            // A refresh always requests page 1; otherwise the page after the one in pageBean.
            val pageIndex = if (isRefresh) 1 else state.value.pageBean.pageIndex + 1
            val dataRes = getResp {
                scoreDetail(1, pageIndex)
            }
            // A null response leaves pageBean unchanged, so the next load-more requests the same
            // page index again.
            if (dataRes != null) {
                setState {
                    copy(pageBean = pageBean.addData(dataRes))
                }
            }

            setState {
                copy(false)
            }
        }

    }
}
