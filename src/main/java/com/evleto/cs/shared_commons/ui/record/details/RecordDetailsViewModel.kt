/*
 * Backs the record details screen by fetching a record on the view model's coroutine scope and
 * storing it in state. Separate calls replace the image list or the tip text, and every change is
 * made through a setState copy.
 */
package com.evleto.cs.shared_commons.ui.record.details

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import com.evleto.cs.shared_commons.commons.Img
import kotlinx.coroutines.launch

class RecordDetailsViewModel :
    BaseCommonsViewModel<RecordDetailsState>(RecordDetailsState()) {

    fun loadDetails(recordId: String, recordType: String) {
        viewModelScope.launch {
            showLoading()
            // State changes only when getResp returns non-null, and otherwise any previously
            // loaded resp stays.
            getResp { archDetail(recordId, recordType) }?.let { resp ->
                setState {
                    copy(
                        resp = resp.copy(
                            detail = resp.detail.copy(
                                // Fall back to the response's own titles when the detail has none
                                titles = resp.detail.titles.ifEmpty { resp.titles },
                            )
                        )
                    )
                }
            }
            // Runs after both the null and non-null branches, so loading is dismissed either way.
            dismissLoading()
        }
    }

    fun updateImgList(imgList: List<Img>) {
        setState {
            copy(imgList = imgList)
        }
    }

    /**
     * Calling with no argument sets the tip to an empty string.
     */
    fun updateTipPop(it: String = "") {
        setState {
            copy(tipStr = it)
        }
    }

}
