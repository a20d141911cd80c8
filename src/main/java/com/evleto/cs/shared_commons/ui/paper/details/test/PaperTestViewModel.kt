/*
 * Holds the editing, submission and audit state for a paper test record, and every change goes
 * through setState copies of PaperTestState. Image edits go to info's urlList or analyseUrlList,
 * and showSelectImg chooses which one. Submitting validates info, uploads the answer images, then
 * uploads the analysis images only when showAnalyse is set, and then sends the request. Auditing
 * takes two calls: auditPaper stages an AuditSelfReq, and audit sends it. A successful submit or
 * audit sets naviBack.
 */
package com.evleto.cs.shared_commons.ui.paper.details.test

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import com.evleto.cs.shared_commons.commons.Img
import com.evleto.cs.shared_commons.ui.paper.PaperDetail
import com.evleto.cs.shared_commons.ui.record.learn.Classes
import kotlinx.coroutines.launch

class PaperTestViewModel :
    BaseCommonsViewModel<PaperTestState>(PaperTestState()) {

    fun initData(detail: PaperDetail?, classInfo: Classes?, fromAudit: Boolean) {
        setState { copy(info = PaperTestInfo.createByDetailsClass(detail, classInfo, fromAudit)) }
    }

    fun updateInfo(info: PaperTestInfo) {
        setState { copy(info = info) }
    }

    fun updateImg(list:List<Img>){
        // If info is null, the safe call leaves it null and the images are dropped.
        setState { copy(info = info?.copy(urlList = list)) }
    }

    fun updateAnalyseImg(list:List<Img>){
        setState { copy(info = info?.copy(analyseUrlList = list)) }
    }

    fun updateAuditNode(node: String) {
        setState { copy(info = info?.copy(auditNode = node)) }
    }

    fun auditPaper(audit: String, auditNode: String?) {
        // Only an audit value of "2" requires a non-blank note; for other values a null note
        // becomes an empty string.
        if (audit == "2") {
            if (auditNode.isNullOrBlank()) {
                showToastWarn("审核备注不能为空")
                return
            }
        }
        updateAuditDialog(
            AuditSelfReq(
                taskId = state.value.info?.taskId ?: "",
                audit = audit,
                auditNote = auditNode ?: ""
            )
        )
    }

    fun updateAuditDialog(auditSelfReq: AuditSelfReq?) {
        setState { copy(auditSelfReq = auditSelfReq) }
    }

    fun audit() {
        // Does nothing unless auditPaper has staged a request. If getResp returns null, loading is
        // dismissed and naviBack stays unchanged.
        state.value.auditSelfReq?.let {
            viewModelScope.launch {
                showLoading()
                getResp { api ->
                    api.selfAuditAudit(req = it)
                }?.let {
                    showToastSuccess(it)
                    setState { copy(naviBack = true) }
                }
                dismissLoading()
            }
        }
    }

    fun submitPaper() {
        // A null info makes this a no-op, and no loading is shown.
        state.value.info?.let { paper ->
            val webTips = checkSubmit(paper)
            if(webTips.isNotBlank()){
                showToastWarn(webTips)
                return
            }
            viewModelScope.launch {
                showLoading()
                val req = paper.toSubmitReq()
                // The loading shown above is closed either by an onFail branch or by submit, so
                // every exit path dismisses it.
                uploadFiles(paper.urlList,
                    "tp",
                    "",
                    onSuccess = {
                        req.urlList = it
                        if(paper.showAnalyse){
                            // Nesting the second upload ensures req holds both uploaded lists
                            // before submit runs.
                            uploadFiles(paper.analyseUrlList,
                                "tp",
                                "",
                                onSuccess = {
                                    req.analyseUrlList = it
                                    submit(req)
                                },
                                onFail = {
                                    showToastError("上传失败")
                                    dismissLoading()
                                })
                        }else {
                            submit(req)
                        }
                    },
                    onFail = {
                        showToastError("上传失败")
                        dismissLoading()
                    })
            }
        }
    }

    /**
     * Closes the loading opened in submitPaper. naviBack becomes true only when getResp returns a
     * non-null result.
     */
    private fun submit(req: SelfReq) {
        viewModelScope.launch {
            getResp {
                // A taskType of "1" is sent through selfCreate; any other value goes through
                // taskSubmit.
                if (req.taskType == "1") {
                    selfCreate(req)
                } else {
                    taskSubmit(req)
                }
            }?.let {
                showToastSuccess(it)
                setState { copy(naviBack = true) }
            }
            dismissLoading()
        }
    }

    /**
     * Returns the first failing check's message, or an empty string when everything passes. For
     * example, a total of "100" with a score of "105" gets past the null checks and stops at the
     * score-exceeds-total check.
     */
    private fun checkSubmit(info: PaperTestInfo):String{
        if (info.testName.isBlank()) {
            return "考试名称不能为空"
        }
        if (info.testTime == null) {
            return "考试时间不能为空"
        }
        if (info.testTotalScore.toFloatOrNull() == null) {
            return "试卷总分不能为空"
        }
        val totalScore = info.testTotalScore.toFloatOrNull()
        val userScore = info.testScore.toFloatOrNull()
        if (userScore == null) {
            return "本次得分不能为空"
        }
        // totalScore cannot be null at this point because the check on the total already returned.
        if (totalScore != null && userScore > totalScore) {
            return "本次得分不能超过考试总分"
        }
        var isEmpty = info.urlList.isEmpty()
        if (isEmpty) {
            return "学员答卷不能为空"
        }
        if (info.showAnalyse && info.analyseUrlList.isEmpty()) {
            return "试卷分析不能为空"
        }
        return ""
    }

    fun updateSelectPop(type: Int) {
        setState { copy(showSelectImg = type) }
    }

    /**
     * New images are appended rather than replacing the list. With showSelectImg 1, two existing
     * images plus three new ones give five. Any value other than 1 targets analyseUrlList.
     */
    fun updateImgList(it: List<Img>) {
        setState {
            copy(
                info = if (showSelectImg == 1) {
                    info?.copy(
                        urlList = info.urlList + it
                    )
                } else {
                    info?.copy(
                        analyseUrlList = info.analyseUrlList + it
                    )
                }
            )
        }
    }
}
