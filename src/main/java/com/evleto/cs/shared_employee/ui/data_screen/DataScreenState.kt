package com.evleto.cs.shared_employee.ui.data_screen

import com.kizitonwose.calendar.core.now
import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.utils.time.firstDayOfMonth
import com.evleto.cs.shared_commons.utils.time.preduTimeZone
import kotlinx.datetime.LocalDate

/**
 * endDay defaults to today in preduTimeZone and startDay to the first of that month;
 * startDay's default reads endDay, so endDay must stay declared first.
 */
data class DataScreenState(
    val endDay: LocalDate = LocalDate.now(timeZone = preduTimeZone),
    val startDay: LocalDate = endDay.firstDayOfMonth(),
    val showDatePop: Boolean = false,//是否展示时间选择界面
    val titleIndex: Int = 0,
    val titleList: List<String> = listOf("校区","学习顾问","学管师"),
    val campusConfig: UsageConfig = UsageConfig(),
    val campusIndex: Int = 0,
    val campusNodeList: List<RowItem> = emptyList(),
    val campusList: List<RowItem> = emptyList(),
    val advisorConfig: UsageConfig = UsageConfig(),
    val advisorIndex: Int = 0,
    val advisorList: List<RowItem> = emptyList(),
    val studyManagerConfig: UsageConfig = UsageConfig(),
    val studyManagerIndex: Int = 0,
    val studyManagerList: List<RowItem> = emptyList()
): ViewState {
    /**
     * Returns the class type id for the tab that titleIndex selects. It passes that tab's own
     * selected row index to that tab's UsageConfig, so each tab keeps its selection in a separate
     * field.
     */
    fun getClassType():String{
        // Tab positions follow the order of titleList: 0 is the campus tab and 1 is the advisor
        // tab.
        return when(titleIndex){
            0 ->{
              campusConfig.getClassTypeId(campusIndex)
            }
            1 ->{
                advisorConfig.getClassTypeId(advisorIndex)
            }
            else ->{
               studyManagerConfig.getClassTypeId(studyManagerIndex)
            }
        }
    }
}
