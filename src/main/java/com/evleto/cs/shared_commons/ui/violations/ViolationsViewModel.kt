/*
 * Each intent replaces one part of ViolationsState through a setState copy; updateReq also
 * recomputes filterSelected from the new request's isSelected.
 */
package com.evleto.cs.shared_commons.ui.violations

import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel

class ViolationsViewModel : BaseCommonsViewModel<ViolationsState>(ViolationsState()) {

    fun updateIndex(it:Int){
        setState { copy(index = it) }
    }

    fun showFilter(bool: Boolean){
        setState { copy(showFilterPop = bool) }
    }

    fun updateReq(it: ViolateListReq){
        setState { copy(filter = it, filterSelected = it.isSelected()) }
    }
}
