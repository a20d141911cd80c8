/*
 * Holds the state of a feedback screen. loadData fetches an existing feedback by id and fills its
 * images, selected options, text and edit flag. The update methods each change one field through
 * setState. submit builds a request from the current state and uploads its images; only if the
 * upload succeeds does it send the feedback with the returned image list.
 */
package com.evleto.cs.shared_commons.ui.database.feedback

import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import com.evleto.cs.shared_commons.commons.Img
import com.evleto.cs.shared_commons.utils.log.Log
import kotlinx.coroutines.launch

class DataFeedbackViewModel : BaseCommonsViewModel<DataFeedbackState>(DataFeedbackState()) {

    //数据加载
    fun loadData(id : String) {
        viewModelScope.launch {
            // The id is stored before the request, so it stays in the state even if the response
            // is null.
            setState { copy(id = id) }
            val data = getResp {
                it.kblMyFeedback(id)
            }
            // A null response leaves an empty selection, no images and empty text. canEdit becomes
            // true only when the response value is exactly 1.
            val selectedItems = data?.selectedItems ?: mutableListOf()
            setState {
                copy(
                    imgList = data?.imgs ?: listOf(),
                    canEdit = data?.let { if (it.canEdit == 1) true else false } ?: false,
                    selectItems = selectedItems,
                    contentStr = data?.content ?: ""
                )
            }
        }
    }

    //更新选中的选项
    fun updateSelectItems(it : String) {
        setState {
            // The selection is copied before the change, so the list held by the previous state is
            // not altered. For example, ["a"] toggled with "a" gives [], and toggled with "b"
            // gives ["a","b"].
            val items = ArrayList(selectItems)
            if (selectItems.contains(it)) {
                items.remove(it)
            } else {
                items.add(it)
            }
            copy(selectItems = items)
        }
    }

    //更新描述
    fun updateContent(it : String) {
        setState { copy(contentStr = it) }
    }

    //提交
    fun submit() {
        viewModelScope.launch {
            showLoading()
            // The request is a snapshot of the state at submit time, so edits made during the
            // upload are not sent.
            val req = state.value.createSubmitReq()
            uploadFiles(
                req.imgs,
                "feedback",
                onSuccess = { list ->
                    if (Platform.showLog) {
                        val logger: BaseLogger = Log.log
                        // The log is written only when Platform.showLog is on and the logger's
                        // minimum severity admits Error.
                        if (logger.config.minSeverity <= Severity.Error) {
                            logger.processLog(Severity.Error, "MyTag", null, "上传图片成功：\n $list")
                        }
                    }

                    viewModelScope.launch {
                        // The images in the request are replaced by the list returned from the
                        // upload.
                        val msg = getResp(req) { api, r ->
                            api.kblFeedback(r.copy(imgs = list))
                        }

                        msg?.let {
                            showToastSuccess(it)
                        }
                        // Loading is dismissed whether or not a message came back.
                        dismissLoading()
                    }
                },
                onFail = {
                    showToastError("上传图片失败")
                    dismissLoading()
                }
            )
        }
    }

    //更新图片
    fun updateImgList(it : List<Img>) {
        setState { copy(imgList = it) }
    }

    //更新弹窗显示
    fun updateSelectPop(it : Boolean) {
        setState { copy(showSelectPop = it) }
    }
}
