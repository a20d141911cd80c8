/*
 * Keeps the editing state for marking a paper as not tested: updateState seeds it from a
 * PaperDetail and a cached type list, updateSelect and updateCase edit it, submitUnTest validates
 * it and then sets a confirmation tip, and uploadUnTest sends the request built from the current
 * state, then sets naviBack when a response arrives.
 */
package com.evleto.cs.shared_commons.ui.paper.details.untest

import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import com.evleto.cs.shared_commons.commons.DicBean
import com.evleto.cs.shared_commons.ui.paper.PaperDetail
import com.evleto.cs.shared_commons.utils.json.preduJson
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.utils.sp.SpUtils
import kotlinx.coroutines.launch

class PaperUnTestViewModel : BaseCommonsViewModel<UnTestState>(
    UnTestState()
) {

    /**
     * Replaces all editable fields in one setState; the type list falls back to empty when the
     * cached value is missing, blank or fails to decode, so the other fields are still filled.
     */
    fun updateState(detail: PaperDetail) {
        setState {
            var list = emptyList<DicBean>()
            try {
                val json = SpUtils.getString("predu-unTestType")
                var decoded: List<DicBean>? = null
                if (json.isNotBlank()) {
                    try {
                        // A decode failure is caught here and logged, leaving decoded null; the
                        // outer catch only covers failures while reading the cache.
                        decoded = preduJson.decodeFromString<List<DicBean>?>(json)
                    } catch (e: Exception) {
                        if (Platform.showLog) {
                            val logger: BaseLogger = Log.log
                            if (logger.config.minSeverity <= Severity.Error) {
                                logger.processLog(Severity.Error, "MyTag", e, "序列化数据失败")
                            }
                        }
                    }
                }
                if (decoded != null) {
                    list = decoded
                }
            } catch (e: Exception) {
                if (Platform.showLog) {
                    val logger: BaseLogger = Log.log
                    if (logger.config.minSeverity <= Severity.Error) {
                        logger.processLog(Severity.Error, "MyTag", e, "解析出错")
                    }
                }
            }
            // enableList splits comma-separated codes, so "a,b" gives [a, b] and an empty string
            // gives [""]; with no unTest the selection and cause are empty and canEdit is false,
            // since only a value of 1 enables editing.
            copy(
                taskId = detail.taskId,
                testTypeList = list,
                enableList = detail.paperInfo.enableUnTestType.split(","),
                selectCode = detail.unTest?.unTestType ?: "",
                cause = detail.unTest?.cause ?: "",
                canEdit = detail.unTest?.canEdit == 1
            )
        }
    }

    /**
     * Choosing the selected code again clears it, so with selectCode "1402", updateSelect("1402")
     * sets it to "".
     */
    fun updateSelect(code: String) {
        setState {
            copy(selectCode = if (code == selectCode) "" else code)
        }
    }

    fun updateCase(case: String) {
        setState {
            copy(cause = case)
        }
    }

    fun submitUnTest() {
        val state = state.value
        // Checks run in order and the first failure supplies the warning; an empty result means
        // the state is valid.
        val msg = state.run {
            if (selectCode.isEmpty()) {
                return@run "请选择未考试类型"
            }
            // Type "1402" requires a specific cause to be entered
            if (selectCode == "1402" && cause.isBlank()) {
                return@run "请输入具体原因"
            }
            ""
        }
        if (msg.isNotBlank()) {
            showToastWarn(msg)
        } else {
            // Valid input only sets the tip, and the request is sent separately by uploadUnTest.
            showUploadTip("“本次未考试”仅有一次提交审批机会，请确定“本次未考试”类型选择和具体原因的填写无误")
        }
    }

    fun showUploadTip(string: String) {
        setState {
            copy(uploadTip = string)
        }
    }

    fun uploadUnTest() {
        viewModelScope.launch {
            showLoading()
            // naviBack is set only when a non-null response arrives; loading is dismissed either
            // way.
            getResp(state.value, { api, state ->
                api.taskSubmit(state.toUnTestReq())
            })?.let {
                // The non-null response value is shown directly as the success message.
                showToastSuccess(it)
                setState {
                    copy(naviBack = true)
                }
            }
            dismissLoading()
        }
    }

}
