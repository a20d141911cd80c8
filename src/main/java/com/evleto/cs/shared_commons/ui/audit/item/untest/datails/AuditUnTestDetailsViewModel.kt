/*
 * Drives the review of one task: initId stores the id and loads its detail, the note is edited,
 * audit records approve or reject plus a confirmation tip, and submit sends id, choice and note
 * from current state, so initId and audit must run before submit.
 */
package com.evleto.cs.shared_commons.ui.audit.item.untest.datails

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import com.evleto.cs.shared_commons.ui.audit.item.untest.AuditUnTestDetailState
import com.evleto.cs.shared_commons.ui.paper.PaperDetail
import com.evleto.cs.shared_commons.ui.paper.details.test.AuditSelfReq
import kotlinx.coroutines.launch

class AuditUnTestDetailsViewModel: BaseCommonsViewModel<AuditUnTestDetailState>(AuditUnTestDetailState()){
    fun initId(id: String) {
        setState {
            copy(id = id)
        }
        // The id is stored first so submit can use it even if loading fails.
        loadData(id)
    }

    private fun loadData(id: String) {
        viewModelScope.launch {
            showLoading()
            getResp{
                taskDetail(id)
            }?.let {
                // The editable note starts from the note in the loaded detail rather than empty.
                setState { copy(paperDetail = it, auditNote = it.paperInfo.auditNote) }
            }
            dismissLoading()
        }
    }

    fun updateAuditNote(it: String) {
        setState { copy(auditNote = it) }
    }

    fun audit(agree: Boolean) {
        // Only a rejection needs a note; approvals may pass with a blank note.
        if (!agree && state.value.auditNote.isBlank()){
            showToastWarn("审核备注不能为空")
            return
        }
        // "1" approves, "2" rejects
        setState { copy(audit = if (agree) "1" else "2") }
        // This only sets tip in state; nothing is sent until submit runs.
        showTipDialog("确定${if (agree) "通过" else "拒绝"}该审批吗？")
    }
    fun showTipDialog(tip: String) {
        setState { copy(tip = tip) }
    }

    fun submit() {
        viewModelScope.launch {
            showLoading()
            getResp(state.value) { api, it ->
                api.unTestAudit(
                    AuditSelfReq(
                        taskId = it.id,
                        audit = it.audit,
                        auditNote = it.auditNote
                    )
                )
            }?.let {
                // The naviBack flag is set only when the audit call returns a non-null result.
                setState { copy(naviBack = true) }
                showToastSuccess(it)
            }
            // Loading is dismissed whether or not the call returned a result.
            dismissLoading()
        }
    }
}
