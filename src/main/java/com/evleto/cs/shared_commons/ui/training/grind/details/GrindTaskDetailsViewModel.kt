/*
 * Backs a grind training task detail screen: it loads the task detail into a state, lets the user
 * edit images, progress and suggestion text, and then submits. `initData` stores the two IDs
 * before `loadData` reads them back from the state. `submit` branches on `isTeacher`. Teachers
 * send an evaluation request. Others first upload the images and then send a submit request built
 * from the upload result. Both submit paths set `naviBack` only when a non-null response arrives.
 */
package com.evleto.cs.shared_commons.ui.training.grind.details

import androidx.lifecycle.viewModelScope

import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import com.evleto.cs.shared_commons.commons.Img
import com.evleto.cs.shared_commons.utils.log.Log

import kotlinx.coroutines.launch

class GrindTaskDetailsViewModel : BaseCommonsViewModel<GrindTaskState>(GrindTaskState()) {

    /**
     * 初始化数据
     * @param mkId String 任务ID
     * @param detailId String 任务明细ID
     */
    fun initData(mkId: String, detailId: String) {
        setState {
            this.copy(mkId = mkId, detailId = detailId)
        }
        // loadData reads mkId and detailId from the state, so it must run after the setState
        // above.
        loadData()
    }

    /**
     * 加载数据
     */
    fun loadData() {
        viewModelScope.launch {
            showLoading()
            getResp(state.value) { api, s ->
                // 获取详情
                api.grindDetailsTrain(s.mkId, s.detailId)
            }?.let {
                // Images map one-to-one to Img, and a null detail or imgs list gives an empty
                // list; a score that does not parse as a float, such as "abc", sets progress to
                // 70f, while "85" gives 85f.
                setState {
                    this.copy(
                        resp = it,
                        imgList = it.detail?.imgs?.map { url ->
                            Img(url)
                        } ?: listOf(),
                        progress = it.evalInfo.evalScore.toFloatOrNull() ?: 70f
                    )
                }
            }
            // Runs whether or not getResp returned a response, so loading is cleared on failure
            // too.
            dismissLoading()
        }
    }

    /**
     * 提交
     */
    fun submit() {
        if (state.value.isTeacher) {
            teacherEval()
        } else {
            supervisorSubmit()
        }
    }

    /**
     * 上传图片
     */
    private fun supervisorSubmit() {
        viewModelScope.launch {
            showLoading()
            // Takes the image list as it is at call time; later edits do not affect this upload.
            val imgs = state.value.imgList
            uploadFiles(
                imgs = imgs,
                dirName = "train/02/",
                onSuccess = {
                    Log.e { "上传图片成功：\n $it" }
                    viewModelScope.launch {
                        // Runs in a new coroutine inside the upload callback; the callback's
                        // value, the uploaded image list, goes into createSubmitReq.
                        getResp(state.value) { api, s ->
                            // 提交
                            api.mkUpload(
                                s.createSubmitReq(
                                    imgList = it
                                )
                            )
                        }?.let {
                            showToastSuccess(it)
                            // naviBack turns true only when a non-null response arrives.
                            setState {
                                this.copy(
                                    naviBack = true
                                )
                            }
                        }
                        // Loading stays shown from upload start until the submit call ends; the
                        // onFail branch clears it if the upload fails.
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

    /**
     * 老师评估
     */
    private fun teacherEval() {
        viewModelScope.launch {
            showLoading()
            getResp {
                trainEval(state.value.createEvalReq())
            }?.let {
                showToastSuccess(it)
                setState {
                    this.copy(
                        naviBack = true
                    )
                }
            }
            dismissLoading()
        }
    }

    /**
     * 显示状态查询选择
     * @param bool Boolean
     */
    fun updateSelectPop(bool: Boolean) {
        setState {
            this.copy(showSelectPop = bool)
        }
    }

    /**
     * 删除图片
     * @param it Int
     */
    fun deleteImg(it: Int) {
        setState {
            val list = imgList.toMutableList()
            // The index must be within the current list, or removeAt throws.
            list.removeAt(it)
            this.copy(
                imgList = list
            )
        }
    }

    /**
     * 更新图片列表
     * @param imgs List<Img>
     */
    fun updateImgList(imgs: List<Img>) {
        setState {
            // Appends new images after the existing ones without removing duplicates.
            val list = imgList + imgs
            this.copy(
                imgList = list
            )
        }
    }

    fun updateProgress(it: Float) {
        // The value is stored as given, with no range check.
        setState { this.copy(progress = it) }
    }

    fun updateSuggest(it: String) {
        setState { this.copy(suggest = it) }
    }
}
