/*
 * Holds four customer dictionary lists (relation, source, status and grade) and rebuilds them from
 * local key-value storage. createBySp reads each list under its own storage key through
 * parseSpDataOrEmptyList, which decodes a stored JSON array with preduJson. A blank value, a
 * failed decode or any other error yields an empty list for that field only, so one bad entry
 * leaves the other three intact. Failures are logged only when Platform.showLog is set.
 */
package com.evleto.cs.shared_employee.ui.customer.details.info

import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.commons.DicBean
import com.evleto.cs.shared_commons.utils.json.preduJson
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.utils.sp.SpUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString

/**
 * Des: 客户信息
 */
@Serializable
data class CustomerReqConfig(
    /**
     * 客户与客户关系
     */
    val customerRel: List<DicBean> = emptyList(),

    /**
     * 客户来源
     */
    val customerSource: List<DicBean> = emptyList(),

    /**
     * 客户意向
     */
    val customerStatus: List<DicBean> = emptyList(),

    /**
     * 客户等级
     */
    val grades: List<DicBean> = emptyList(),
) {
    companion object {
        /**
         * 从本地缓存创建
         */
        fun createBySp(): CustomerReqConfig = CustomerReqConfig(
            customerRel = parseSpDataOrEmptyList("predu-customerRel"),
            customerSource = parseSpDataOrEmptyList("predu-customerSource"),
            customerStatus = parseSpDataOrEmptyList("predu-customerStatus"),
            grades = parseSpDataOrEmptyList("predu-grades"),
        )

        /**
         * 读取缓存中的 JSON 列表，为空或解析失败时返回空列表
         */
        private fun parseSpDataOrEmptyList(key: String): List<DicBean> {
            // Starts empty so that every failing path returns an empty list, never null.
            var result: List<DicBean> = emptyList()
            try {
                val json = SpUtils.getString(key)
                val parsed: List<DicBean>? = if (json.isNotBlank()) {
                    try {
                        // The nullable target type lets a stored JSON null decode to null, which
                        // then falls back to the empty list.
                        preduJson.decodeFromString<List<DicBean>?>(json)
                    } catch (e: Exception) {
                        if (Platform.showLog) {
                            Log.log.e(e, "MyTag") { "序列化数据失败" }
                        }
                        null
                    }
                } else {
                    null
                }
                if (parsed != null) {
                    result = parsed
                }
            } catch (e: Exception) {
                // This outer catch handles exceptions thrown outside the inner decode, such as
                // from the storage read.
                if (Platform.showLog) {
                    Log.log.e(e, "MyTag") { "解析出错" }
                }
            }
            return result
        }
    }
}
