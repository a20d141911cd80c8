/*
 * Loads one paper's detail into the screen state in two stages: the title and fromAudit are set at
 * once from the passed title, then, for a non-blank id, a coroutine fetches the detail and stores
 * it with its tab titles and audit status. updateImgList replaces the image list on its own.
 */
package com.evleto.cs.shared_commons.ui.paper.details

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import com.evleto.cs.shared_commons.commons.Img
import com.evleto.cs.shared_commons.commons.type.RoleType
import com.evleto.cs.shared_commons.commons.type.isTeachGroup
import com.evleto.cs.shared_commons.ui.paper.PaperDetail
import com.evleto.cs.shared_commons.ui.paper.PaperDetailState
import kotlinx.coroutines.launch

class PaperDetailViewModel :
    BaseCommonsViewModel<PaperDetailState>(PaperDetailState()) {


    fun loadData(id: String, title: String) {
        setState {
            copy(
                title = title.let {
                    // fromAudit is computed from the raw title, so the fallback is stored while
                    // fromAudit stays false.
                    it.ifBlank { "公校试卷" }
                },
                fromAudit = title.isNotBlank(),
            )
        }
        // With a blank id only the title and fromAudit are set, and no request is made.
        if (id.isBlank()) return
        viewModelScope.launch {
            showLoading()
            // If getResp yields null, the earlier detail, tab titles and audit status stay
            // unchanged.
            getResp { taskDetail(id) }?.run {
                setState {
                    copy(
                        detail = this@run,
                        titleList = createTitleByDetails(this@run),
                        showAuditStatus = this@run.getShowAuditStatus(RoleType.isTeachGroup)
                    )
                }
            }
        }

    }

    /**
     * Builds the tab labels in order. When test is "1", the exam tab comes first, followed by the
     * not-examined tab only if enableUnTestType is non-blank. Any other test value gives only the
     * not-examined tab.
     */
    private fun createTitleByDetails(detail: PaperDetail): MutableList<String> {
        val types = mutableListOf<String>()
        if (detail.test == "1") {
            types.add(TASK_DETAILS_EXAM)
            if (detail.paperInfo.enableUnTestType.isNotBlank()) {
                types.add(TASK_DETAILS_UN_EXAM)
            }
        } else {
            types.add(TASK_DETAILS_UN_EXAM)
        }
        return types

    }

    fun updateImgList(it: List<Img>) {
        setState {
            copy(imgList = it)
        }
    }


    companion object {
        const val TASK_DETAILS_EXAM = "本次考试"
        const val TASK_DETAILS_UN_EXAM = "本次未考试"
    }
}
