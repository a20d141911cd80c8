/*
 * Holds the state behind a screen that lists study records for one class and decides whether the
 * user may bind time to a record. Setting a class through initData stores it and calls loadData,
 * which fetches the records and merges runs of stageType and semesterType rows into single
 * expandable entries. loadData also turns the server's scroll position into an index in that
 * merged list. When a record is clicked, onClickBindTime builds a list of blocking tips. If the
 * list is empty it opens the bind popup, and bindTime submits the binding and reloads the list.
 */
package com.evleto.cs.shared_commons.ui.record.list

import androidx.lifecycle.viewModelScope

import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity

import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import com.evleto.cs.shared_commons.ui.record.learn.Classes
import com.evleto.cs.shared_commons.utils.log.Log

import kotlinx.coroutines.launch

class RecordListViewModel :
    BaseCommonsViewModel<RecordListSate>(RecordListSate()) {

    /**
     * Stores the class first, because loadData reads it back from state.
     */
    fun initData(classes: Classes) {
        if (Platform.showLog) {
            val logger: BaseLogger = Log.log
            // Checks the minimum severity before calling processLog, so a filtered-out message is
            // never passed on.
            if (logger.config.minSeverity <= Severity.Error) {
                logger.processLog(Severity.Error, "MyTag", null, "班级变化：$classes")
            }
        }
        setState {
            copy(classes = classes)
        }
        loadData()
    }

    fun loadData() {
        viewModelScope.launch {
           // Without a class there is nothing to request, so the coroutine ends before the
           // refreshing flag is set.
           val classes = state.value.classes?: return@launch
           setState {
               copy(refreshing = true)
           }
            // Whether or not a response arrives, refreshing is always reset at the end, so a
            // failed request still clears the spinner.
            getResp(classes){ api, classes ->
                api.recordList(classes.toRecordListReq())
            }?.let { resp->
                setState {
                    // The position must be computed against the merged list, not the raw server
                    // list, because merging shifts later indexes.
                    val newList = handleRecordListData(resp)
                    copy(
                        arches = newList,
                        locationIndex = getLocationIndex(resp, newList),
                        unBindCourse = resp.unBindCourse
                    )
                }
            }

            setState {
                copy(refreshing = false)
            }
        }
    }

     /**
     * 算长度的时候需要算上该条数据展开的长度
     * */
    private fun getLocationIndex(
        resp: ArchivesResp,
        newList: List<Archives>
    ): Int {
        val arches = resp.arches
        val locationIndex = resp.locationIndex
        if (arches.isEmpty()) {
            // 没有数据的是 0
            return 0
        }
        // Assumes a non-empty list, and that locationIndex is a valid index into the raw server
        // list.
        val canJumpTypeRecord = arches[locationIndex]
        // 找到用户的最近学习进度 如果是系统给他累计的数据 他需要按照系统累计的数据去算位置
        val currentRecord = newList.firstOrNull {
            // A merged entry's recordId joins its members with commas, so the target record can be
            // found inside a merged entry too.
            it.recordId == canJumpTypeRecord.recordId || it.recordId.split(",")
                .contains(canJumpTypeRecord.recordId)
        }
        // 找到要定位的 index 之前的所有数据 累加他所有展开的长度后和原本的 locationIndex 相减 即为系统给他算的新位置
        var total = 0
        // Each earlier entry counts as one row plus (semester.size-1) plus (stage.size-1). For
        // example, if raw rows A(022), B(052) and C have locationIndex 2, they merge into [AB, C]
        // with AB.semester=[A,B]. If AB's stage holds at most one element, total is 1, so the
        // result is 1.
        newList.subList(0, newList.indexOf(currentRecord)).forEach { item ->
            total += ((item.semester.size - 1).coerceAtLeast(0) + (item.stage.size - 1).coerceAtLeast(
                0
            ))
        }
        return locationIndex - total
    }

    /** 算法处理管理器返回的学习记录
     * 对学习记录进行合并展开
     */
    private fun handleRecordListData(resp: ArchivesResp?): List<Archives> {
        val data = resp?: return emptyList()
        val newArches = arrayListOf<Archives>()
        // Goes through the rows in server order, so only neighbouring rows of the same group are
        // merged.
        data.arches.forEach { currentItem ->
            when (val currentType = currentItem.recordType) {
                in stageType -> {
                    val lastItem = newArches.lastOrNull()
                    val currentNewData =
                        lastItem?.semester?.plus(element = currentItem) ?: listOf(currentItem)
                    // When the previous entry is also stageType, the row is folded into it. Its id
                    // is appended after a comma, and the row is added to that entry's semester
                    // list, so 022 then 052 becomes one entry with two semester items.
                    if (lastItem != null && lastItem.recordType in stageType) {
                        val newLastItem = lastItem.copy(
                            recordId = lastItem.recordId + "," + currentItem.recordId,
                            semester = currentNewData
                        )
                        newArches[newArches.lastIndex] = newLastItem
                    } else {
                        // Starts a new group whose semester list includes this row.
                        newArches.add(currentItem.copy(semester = currentNewData))
                    }
                }

                in semesterType -> {
                    val lastItem = newArches.lastOrNull()
                    val currentStageData =
                        lastItem?.stage?.plus(element = currentItem) ?: listOf(currentItem)
                    // This is the same merge as above for semesterType rows, but they collect into
                    // the stage list.
                    if (lastItem != null && lastItem.recordType in semesterType) {
                        val newLastItem = lastItem.copy(
                            recordId = lastItem.recordId + "," + currentItem.recordId,
                            stage = currentStageData
                        )
                        newArches[newArches.lastIndex] = newLastItem
                    } else {
                        newArches.add(currentItem.copy(stage = currentStageData))
                    }
                }

                "100" -> {
                    currentItem.run {
                        // Inside run, recordId is the entry's own recordId, so every child row is
                        // stamped with its parent's id.
                        this.data = currentItem.data.map {
                            it.copy(recordId = recordId)
                        }
                        newArches.add(currentItem)
                    }
                }

                else -> {
                    newArches.add(currentItem)
                }
            }
        }
        // 给 archives 设置 position ，内部的一二阶段和半学期的 position 和 外部保持一致
        newArches.forEachIndexed { index, recordListItem ->
            recordListItem.data.forEach {
                it.position = index
            }
            recordListItem.stage.forEach {
                it.position = index
            }
            recordListItem.semester.forEach {
                it.position = index
            }
        }

        return newArches
    }

    /**
     * 是否可以跳转
     */
    fun canNavi(status: String): Boolean {
        return canJumpStatus.contains(status)
    }

    /**
     * 点击绑定时间
     */
    fun onClickBindTime(item: Archives) {
        val state = state.value
        // Reads all inputs from one state snapshot, so the tips match the list that was shown.
        val tipList = getBindTimeTip(
            item,
            state.arches,
            state.unBindCourse,
            state.hintMessage2,
            state.phaseTestHintMessage,
            state.learnReportHintMessage
        )

        if (tipList.isEmpty()) {
            showBindList(true, item)
        } else {
            showBindTip(tipList)
        }
    }

    /**
     * The default is evaluated at call time, so showBindList(false) keeps the currently selected
     * record.
     */
    fun showBindList(show: Boolean, item: Archives? = state.value.currentArchives) {
        setState {
            copy(showUnBindPop = show, currentArchives = item)
        }
    }

    fun showBindTip(tipList: List<String> = emptyList()) {
        setState {
            copy(tipList = tipList)
        }
    }

    fun showBindTipPop(course: UnBindCourse?) {
        setState {
            copy(currentUnBindCourse = course)
        }
    }

    fun bindTime() {
        showLoading()
        viewModelScope.launch {
            // Passes the whole state so that toBindReq can use the selected record and course.
            getResp(state.value) { api, sate ->
                api.bindCourse(sate.toBindReq())
            }?.let { resp->
                showToastSuccess(resp)
                setState {
                    copy(currentArchives = null, currentUnBindCourse = null)
                }
            }

            // Reloads even when binding returned nothing, so the list always reflects the server
            // after an attempt.
            loadData()
        }
    }

    fun getBindTimeTip(
        item: Archives, arches: List<Archives>, unBindCourse: List<UnBindCourse>,
        hintMessage2: List<String>,
        phaseTestHintMessage: String,
        learnReportHintMessage: String
    ): List<String> {
        val index = arches.indexOf(item)

        var tipNo = 1
        val list = arrayListOf<String>()

        // The hintMessage2 lines are added without numbers, but they still use up numbers. With
        // two such lines, the next tip is numbered 3.
        if (unBindCourse.isEmpty()) {
            list.addAll(hintMessage2.toList())
            tipNo += hintMessage2.size
        }

        // 2. 验证之前是否有未绑定时间的记录
        var tip = verifyUnBinding(arches, index)
        if (tip.isNotBlank()) {
            list.add("$tipNo、$tip")
            tipNo++
        }

        // 3. 上一试卷单是否测试完成、上一报告单是否上传
        tip = isTestCompleteTip(
            arches,
            index,
            phaseTestHintMessage,
            learnReportHintMessage
        )
        if (tip.isNotBlank()) {
            list.add("$tipNo、$tip")
        }
        return list
    }

    /**
     * 验证之前是否有未绑定时间的记录
     */
    private fun verifyUnBinding(list: List<Archives>, index: Int): String {
        // Only entries before the clicked one are checked, and only the first one with pageStatus
        // "50" is named.
        val lastUnBindItem = list.subList(0, index)
            .filter { it.pageStatus == "50" }
        return if (lastUnBindItem.isEmpty()) {
            ""
        } else {
            "请先绑定${lastUnBindItem.first().recordName}"
        }
    }

    /**
     * 上一阶段或半学期是否已上传测试卷或学习报告
     */
    private fun isTestCompleteTip(
        list: List<Archives>,
        index: Int,
        phaseTestHintMessage: String,
        learnReportHintMessage: String
    ): String {
        // The first entry has no predecessor, so nothing can block it.
        if (index == 0)
            return ""
        val previousItem = list[index - 1]
        // A stageType predecessor is checked for the phase test, and a semesterType predecessor
        // for the learning report. Any other type never blocks.
        return when (preItemType(list, index)) {
            1 -> {
                if (checkUploaded(previousItem)) {
                    ""
                } else phaseTestHintMessage
            }

            2 -> {
                if (checkUploaded(previousItem)) {
                    ""
                } else learnReportHintMessage
            }

            else -> ""
        }
    }

    /**
     * 上一条数据的类型
     * @return 0：无
     * @return 1：阶段排名
     * @return 2：半期报告排名
     */
    private fun preItemType(data: List<Archives>, index: Int): Int {
        var type = 0
        if (index > 0) {
            val pendingItem = data[index - 1]
            when (pendingItem.recordType) {
                in stageType -> {
                    type = 1
                }

                in semesterType -> {
                    type = 2
                }
            }
        }
        return type
    }

    /**
     * 检查是否已上传
     */
    private fun checkUploaded(itemData: Archives): Boolean =
        itemData.pageStatus != "11"
                && itemData.pageStatus != "02"

    /**
     * 标记已经滚动过
     */
    fun updateHasScrolled() {
        setState {
            copy(hasScrolled = true)
        }
    }

    companion object {
        /**
         * These recordType codes decide which rows merge together and which tip applies. stageType
         * rows fill the semester list, and semesterType rows fill the stage list.
         */
        val semesterType = listOf("023", "031", "034")
        val stageType = listOf("022", "052")

        /**
         * canNavi allows navigation only for these pageStatus values.
         */
        val canJumpStatus = listOf("11", "02", "03")
    }

}
