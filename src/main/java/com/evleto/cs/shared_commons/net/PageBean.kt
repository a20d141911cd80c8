/*
 * Holds one page of a paged reply with its index, size and total, and merges pages. addData
 * returns the incoming page, keeping its list alone when its pageIndex is 1. Otherwise it appends
 * that list to the held one and removes repeated items.
 */
package com.evleto.cs.shared_commons.net

import kotlinx.serialization.Serializable

@Serializable
data class PageBean<T>(
    val list: List<T> =  emptyList(),
    val pageIndex: Int = 0,
    val pageSize: Int = 0,
    val total: Int = 0
) {
    /**
     * 全加载完成
     * */
    fun loadAll(): Boolean {
        return list.size == total
    }
    /**
     * 是否支持加载分页
     * */
    fun canLoadMore(): Boolean {
        return list.size != total
    }
    /**
     * 判断数据是否为空
     * */
    fun isEmpty(): Boolean {
        return list.isEmpty()
    }
    /**
     * 增加分页数据 ( pageIndex = 1 then reset list data)
     * */
    fun addData(pageBean: PageBean<T>): PageBean<T> {
        return pageBean.copy(
            list = if (pageBean.pageIndex == 1) {//当是第一页时重置数据
                pageBean.list
            }else {
                (list + pageBean.list).distinct()//记录分页数据
            }
        )
    }
}
