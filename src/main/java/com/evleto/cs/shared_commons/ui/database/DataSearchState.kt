/*
 * Holds immutable view state for searching data items: query text, result visibility, a
 * phase/grade list, config, request, refresh flag and paged results. Omitted constructor arguments
 * run their default expressions, which read SP each time. copy() passes the current values
 * instead, so it does not re-read SP.
 */
package com.evleto.cs.shared_commons.ui.database

import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.commons.PhaseGrade
import com.evleto.cs.shared_commons.net.PageBean
import com.evleto.cs.shared_commons.utils.json.preduJson
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.utils.sp.SpUtils

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

data class DataSearchState(val searchStr:String = "",
                           val showResult: Boolean = false,
                           // Cached phase/grade list from SP; falls back to an empty list on any failure
                           val phaseList:List<PhaseGrade> = try {
                               /**
                                * The outer try also covers failures in reading SP itself, not only
                                * in decoding.
                                */
                               val str = SpUtils.getString("predu-resourcephaseGrade")
                               var list: List<PhaseGrade>? = null
                               /**
                                * A blank stored string skips decoding and leaves list null.
                                */
                               if (str.isNotBlank()) {
                                   try {
                                       // The nullable serializer turns a stored JSON null into a
                                       // null list rather than an error.
                                       list = preduJson.decodeFromString(ListSerializer(PhaseGrade.serializer()).nullable, str)
                                   } catch (e: Exception) {
                                       // Decode errors are logged only when Platform.showLog is
                                       // set and are never rethrown.
                                       if (Platform.showLog) {
                                           Log.log.e(e, "MyTag") { "序列化数据失败" }
                                       }
                                   }
                               }
                               /**
                                * Null here covers blank input, JSON null and decode failure, and
                                * each becomes an empty list.
                                */
                               list ?: emptyList()
                           } catch (e: Exception) {
                               if (Platform.showLog) {
                                   Log.log.e(e, "MyTag") { "解析出错" }
                               }
                               emptyList()
                           },
                           val config:DataConfig = DataConfig.createBySp(),
                           val req:DataSearchReq = DataSearchReq(),
                           val refreshing:Boolean = false,
                           val pageBean:PageBean<DataItem> = PageBean()
):ViewState
