/*
 * Loads phase-and-grade options when the view model is created, caches them as JSON through
 * SpUtils, then selects one phase with a single grade and fetches paged data items for it. Control
 * runs loadConfig, then updatePhaseGrade, then loadList. The state's phaseGrade links the last two
 * steps, and loadList stops early while it is empty. Two toggles flip the popup and tip flags.
 */
package com.evleto.cs.shared_commons.ui.database.home

import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import com.evleto.cs.shared_commons.commons.Grade
import com.evleto.cs.shared_commons.commons.PhaseGrade
import com.evleto.cs.shared_commons.net.PageBean
import com.evleto.cs.shared_commons.ui.database.DataItem
import com.evleto.cs.shared_commons.ui.database.DatabaseState
import com.evleto.cs.shared_commons.utils.json.preduJson
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.utils.sp.SpUtils
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString

class DatabaseViewModel : BaseCommonsViewModel<DatabaseState>(DatabaseState()) {

    init {
        loadConfig()
    }

    fun loadConfig() {
        viewModelScope.launch {

            val list: List<PhaseGrade>? = getResp { it.phaseGrades() }

            if (list != null) {
                setState {
                    copy(phaseGradeList = list)
                }

                // If encoding throws, an empty string is saved in place of the JSON. The error is
                // logged only when Platform.showLog is on and the logger allows Error severity.
                val listStr = try {
                    preduJson.encodeToString(list)
                } catch (e: Exception) {
                    if (Platform.showLog) {
                        val logger: BaseLogger = Log.log
                        if (logger.config.minSeverity <= Severity.Error) {
                            logger.processLog(Severity.Error, "MyTag", e, "对象转Json失败")
                        }
                    }
                    ""
                }
                SpUtils.saveString("predu-resourcephaseGrade", listStr)

                updatePhaseGrade()
            }
        }
    }

    /**
     * With no argument, this falls back to the first loaded phase, and returns without changing
     * state or loading if that list is empty. Example: grades [A, B(selected)] yield that phase
     * with grades [B]. A phase with no grades yields [Grade()].
     */
    fun updatePhaseGrade(phaseGrade: PhaseGrade? = null) {

        val pg =
            phaseGrade
                ?: run {
                    val firstPhase = state.value.phaseGradeList.firstOrNull() ?: return
                    val firstGrade =
                        firstPhase.grades.firstOrNull { g -> g.selected }
                            ?: firstPhase.grades.firstOrNull() ?: Grade()

                    firstPhase.copy(grades = listOf(firstGrade))
                }

        setState { copy(phaseGrade = pg) }
        loadList()
    }

    fun loadList(refresh: Boolean = true) {
        viewModelScope.launch {
            setState { copy(refreshing = true) }


            // With no phase set, the request is skipped, but refreshing is still cleared so the
            // loading state does not stay on.
            if (state.value.phaseGrade.isEmpty()) {
                setState { copy(refreshing = false) }
                return@launch
            }

            // A refresh requests index 1. Otherwise it requests the next page, so pageIndex 3
            // requests 4. A non-null result is merged into the current pageBean by addData.
            val bean: PageBean<DataItem>? =
                getResp(state.value) { api, s ->
                    api.kblQueryTps(
                        phaseId = s.phaseGrade.code,
                        gradeId = s.phaseGrade.getGradesId(),
                        index = if (refresh) 1 else s.pageBean.pageIndex + 1
                    )
                }

            bean?.let { b ->
                setState { copy(pageBean = pageBean.addData(b)) }
            }

            //这里需要及时取消加载中的状态，服务器接口可能没有数据
            setState { copy(refreshing = false) }
        }
    }


    /**
     * Both toggles invert a flag, so two calls restore the starting value.
     */
    fun updateShowGradePop() {
        setState { copy(showGradePop = !showGradePop) }
    }

    fun updateShowTip() {
        setState { copy(showTip = !showTip) }
    }

}
