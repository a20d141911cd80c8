/*
 * Holds the UI state of a data feedback form: the related id, images, reason options, chosen
 * reasons, popup visibility and remark text. Reason options default to a JSON list read from
 * SpUtils and decoded with preduJson, falling back to an empty list on any failure.
 * createSubmitReq packs the user's input into a FeedbackRequest.
 */
package com.evleto.cs.shared_commons.ui.database.feedback

import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.commons.DicBean
import com.evleto.cs.shared_commons.commons.Img
import com.evleto.cs.shared_commons.utils.json.preduJson
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.utils.sp.SpUtils
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

/**
 * 反馈状态
 *
 */
data class DataFeedbackState(
    val id: String = "", //关联数据的id
    val imgList: List<Img> = emptyList(),
    val items: List<DicBean> = loadItems(),
    val canEdit: Boolean = true,
    val selectItems: List<String> = emptyList(),//选择的纠错原因
    val showSelectPop: Boolean = false,//是否显示选择类型弹窗
    val contentStr: String = "" //文本备注内容
) : ViewState {

    /**
     * 创建提交请求
     */
    fun createSubmitReq(): FeedbackRequest {
        // Arguments are positional, so their order must match FeedbackRequest's parameters.
        return FeedbackRequest(
            id, selectItems,
            contentStr, imgList
        )
    }

    /**
     * loadItems runs whenever a state is built without items.
     */
    companion object {

        /**
         * 加载错误选项
         */
        private fun loadItems(): List<DicBean> {
            // The outer catch covers storage reads; the inner one covers decoding.
            val result = try {
                val dataStr = SpUtils.getString("predu-dataFeedbackItems")
                // A blank stored string skips decoding and yields an empty list.
                dataStr.takeIf { it.isNotBlank() }?.let {
                    try {
                        // The nullable serializer turns a stored JSON null into null instead of
                        // throwing.
                        preduJson.decodeFromString(ListSerializer(DicBean.serializer()).nullable, it)
                    } catch (error: Exception) {
                        if (Platform.showLog) {
                            val logger: BaseLogger = Log.log
                            // Logs only if platform logging is on and the logger's minimum
                            // severity allows Error.
                            if (logger.config.minSeverity <= Severity.Error) {
                                logger.processLog(Severity.Error, "MyTag", error, "序列化数据失败")
                            }
                        }
                        null
                    }
                }
            } catch (e: Exception) {
                if (Platform.showLog) {
                    val logger: BaseLogger = Log.log
                    if (logger.config.minSeverity <= Severity.Error) {
                        logger.processLog(Severity.Error, "MyTag", e, "解析出错")
                    }
                }
                null
            }
            // Every failure path ends here as an empty list.
            return result ?: emptyList()
        }
    }


}
