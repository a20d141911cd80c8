/*
 * Holds the appeal form's state (text, id, chosen images, popup flag) and submits it. Every edit
 * replaces the state through setState with a copy. appeal() checks the request built from state,
 * uploads its images, then sends the appeal with the returned URLs and sets naviBack when a
 * response comes back.
 */
package com.evleto.cs.shared_commons.ui.violations.appeal

import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import com.evleto.cs.shared_commons.commons.Img
import com.evleto.cs.shared_commons.utils.log.Log
import kotlinx.coroutines.launch

class AppealViewModel : BaseCommonsViewModel<AppealState>(AppealState()) {

    fun updateText(it: String) {
        setState {
            copy(
                appealText = it
            )
        }
    }

    fun initData(id: String) {
        setState {
            copy(
                id = id
            )
        }
    }

    fun updateSelectPop(bool: Boolean) {
        setState {
            copy(
                showSelectPop = bool
            )
        }
    }

    /**
     * The index must lie within imgList, or removeAt throws.
     */
    fun deleteImg(it: Int) {
        setState {
            val list = imgList.toMutableList()
            list.removeAt(it)
            copy(
                imgList = list
            )
        }
    }

    /**
     * Appends and keeps duplicates, so 2 existing plus 3 picked gives 5.
     */
    fun updateImgList(imgs: List<Img>) {
        setState {
            copy(
                imgList = imgList + imgs
            )
        }
    }

    fun appeal() {
        viewModelScope.launch {
            val req = state.value.createSubmitReq()
            val tip = req.submitTip
            // A non-blank tip means a check failed, so it returns before showLoading and nothing
            // needs dismissing.
            if (tip.isNotBlank()) {
                showToastWarn(tip)
                return@launch
            }
            showLoading()
            // Upload the images first, then submit the appeal with the uploaded image list
            uploadFiles(req.imgs, "violate", onSuccess = { urls ->
                if (Platform.showLog) {
                    val logger: BaseLogger = Log.log
                    // Logs only when the logger's minimum severity admits Error.
                    if (logger.config.minSeverity <= Severity.Error) {
                        logger.processLog(Severity.Error, "MyTag", null, "上传图片成功：\n $urls")
                    }
                }
                viewModelScope.launch {
                    // The request sent swaps its imgs for the uploaded urls.
                    val resp = getResp(req) { api, r ->
                        api.violateAppeal(r.copy(imgs = urls))
                    }
                    // On a null response naviBack stays false, but loading is still dismissed.
                    if (resp != null) {
                        setState {
                            copy(
                                naviBack = true
                            )
                        }
                        showToastSuccess(resp)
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
