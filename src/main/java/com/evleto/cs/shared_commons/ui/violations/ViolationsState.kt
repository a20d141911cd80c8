/*
 * Holds the violations screen state: tab titles, the selected tab, filter popup visibility, the
 * current filter request and whether it narrows results. It also holds a task filter list read
 * from shared preferences when the state is built.
 */
package com.evleto.cs.shared_commons.ui.violations

import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.commons.DicBean
import com.evleto.cs.shared_commons.utils.json.preduJson
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.utils.sp.SpUtils

/**
 * index picks one of the four titleList entries. The taskFilter default runs loadTaskFilter each
 * time a state is constructed without that argument, while copy keeps the existing list.
 */
data class ViolationsState(
    val titleList: List<String> = listOf("待申诉", "申诉中", "申诉成功", "已生效"),
    val index: Int = 0,
    val showFilterPop: Boolean = false,
    val filter:ViolateListReq = ViolateListReq(""),
    val filterSelected:Boolean = false,
    val taskFilter: List<DicBean> = loadTaskFilter()
) : ViewState {

}

/** Reads the saved task filter list; an empty list when nothing is stored or it cannot be parsed. */
private fun loadTaskFilter():List<DicBean>{
    return try {
        val str = SpUtils.getString("predu-taskFilter")
        var list:List<DicBean>? = null
        if (!str.isBlank()){
            try {
                list = preduJson.decodeFromString<List<DicBean>?>(str)
            }catch (e:Exception){
                if (Platform.showLog) Log.log.e(throwable = e, tag = "MyTag") { "序列化数据失败" }
            }
        }
        list?:emptyList()
    }catch (e:Exception){
        if (Platform.showLog) Log.log.e(throwable = e, tag = "MyTag") { "解析出错" }
        emptyList()
    }
}
