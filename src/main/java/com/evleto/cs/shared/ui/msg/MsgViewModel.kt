/*
 * Drives MsgState for the message screen: it switches tabs, toggles batch mode (saved under the
 * same preference key that MsgState reads), shows or hides the filter popup, and replaces the
 * active tab's request.
 */
package com.evleto.cs.shared.ui.msg

import com.evleto.cs.shared.base.BaseViewModel
import com.evleto.cs.shared_commons.utils.sp.SpUtils

/**
 * 任务通知
 */
class MsgViewModel : BaseViewModel<MsgState>(MsgState()) {

    fun updateSelect(index: Int) {
        setState {
            copy(index = index, typeTitle = typeList[index])
        }
        updateSelectStatus()
    }

    //显示批量操作
    fun updateShowMore(show: Boolean) {
        setState { copy(showMore = show) }
        SpUtils.saveBoolean("predu-msgShowMore", show)
    }

    //显示过滤条件
    fun updateShowFilter(show: Boolean) {
        setState { copy(showFilterPop = show) }
    }

    fun updateReq(req: MsgListReq) {
        setState {
            if (isTask()) copy(taskReq = req) else copy(noticeReq = req)
        }
        updateSelectStatus()
    }

    /**
     * Recomputes selected from the active tab's req after a tab or request change.
     */
    private fun updateSelectStatus() {
        setState {
            copy(selected = req.isSelect)
        }
    }
}
