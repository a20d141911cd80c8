/*
 * Drives the complaint screen: the update methods replace single ComplaintState fields through
 * setState copies, and submit validates the form, uploads the images, then sends the complaint.
 * Loading is dismissed after a failed upload or after the complaint call returns, and a non-null
 * response sets naviBack.
 */
package com.evleto.cs.shared_student.ui.complaint

import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.commons.Img
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_student.base.BaseStudentViewModel
import kotlinx.coroutines.launch

class ComplaintViewModel : BaseStudentViewModel<ComplaintState>(ComplaintState()) {

    fun updateSelectPop(show: Boolean) {
        setState { copy(showSelectPop = show) }
    }

    fun updateImgList(imgs: List<Img>) {
        setState { copy(imgList = imgs) }
    }

    fun updateText(text: String) {
        setState { copy(text = text) }
    }

    fun deleteImg(index: Int) {
        setState {
            // Edits a mutable copy so the previous state's list is never mutated; an index outside
            // the list makes removeAt throw.
            val copyList = imgList.toMutableList()
            copyList.removeAt(index)
            copy(imgList = copyList)
        }
    }

    fun submit() {
        viewModelScope.launch {
            val req = state.value.toSubmitReq()
            // A non-blank tip means both text and images are empty, so submission stops before
            // loading is shown.
            if (req.submitTip.isNotBlank()) {
                showToastWarn(req.submitTip)
                return@launch
            }
            showLoading()
            val imgs = req.imgs
            uploadFiles(imgs, "violate", onSuccess = { list ->
                if (Platform.showLog) {
                    val logger: BaseLogger = Log.log
                    // Logs the uploaded list at Error severity only when Platform.showLog is set
                    // and the logger's minimum severity allows Error.
                    if (logger.config.minSeverity <= Severity.Error) {
                        logger.processLog(Severity.Error, "MyTag", null, "上传图片成功：\n $list")
                    }
                }
                viewModelScope.launch {
                    // Submit the complaint with the uploaded image list in place of the local one
                    val resp = getResp(req) { request ->
                        complaint(request.copy(imgs = list))
                    }
                    // A null response skips the toast and navigation, but loading is still
                    // dismissed below.
                    resp?.let {
                        showToastSuccess(it)
                        setState {
                            copy(naviBack = true)
                        }
                    }
                    dismissLoading()
                }

            }, onFail = {
                showToastError("上传图片失败")
                dismissLoading()
            })
        }
    }
}
