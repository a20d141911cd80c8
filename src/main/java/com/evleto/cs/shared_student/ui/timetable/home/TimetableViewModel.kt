/*
 * Holds the student timetable screen's state and fills it from requests run in viewModelScope.
 * Choosing a day or week sets the selected day and reloads that day's courses. Choosing a week
 * also loads course counts across the week's span. A result is written to state only when getResp
 * returns non-null, so earlier data stays.
 */
package com.evleto.cs.shared_student.ui.timetable.home

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_commons.utils.time.isSameWeek
import com.evleto.cs.shared_student.base.BaseStudentViewModel
import com.evleto.cs.shared_student.ui.timetable.StudentCourseItem
import com.evleto.cs.shared_student.ui.timetable.TimetableState
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate

class TimetableViewModel : BaseStudentViewModel<TimetableState>(TimetableState()) {

	fun refreshData() {
		viewModelScope.launch {
			setState { copy(loading = true) }
			// loadBanner starts its own coroutine, so loading is cleared without waiting for
			// banners.
			loadBanner()
			val data = getResp(state.value) { current ->
				courseDay(current.selectDay.toString(), campusId = current.campusId)
			}
			if (data != null) {
				setState { copy(list = data) }
			}
			setState { copy(loading = false) }
		}
	}

	private fun loadBanner() {
		viewModelScope.launch {
			val bannerList = getResp { bannerList() }
			if (bannerList != null) {
				setState { copy(bannerList = bannerList) }
			}
		}
	}

	fun updateSelect(date: LocalDate?) {
		if (date == null) return
		setState {
			copy(
				selectDay = date,
				dayStr = if (date.isSameWeek(today)) "本周" else "$date"
			)
		}
		refreshData()
	}

	fun updateWeek(dayList: List<LocalDate>) {
		// dayList must be non-empty, since first() and last() throw otherwise.
		updateSelectDay(dayList)
		viewModelScope.launch {
			val data = getResp(state.value) { current ->
				courseCount(dayList.first().toString(), dayList.last().toString(), current.campusId)
			}
			if (data != null) {
				setState { copy(countList = data) }
			}
		}
	}

	// Keeps the selected weekday when switching to another week.
	private fun updateSelectDay(dayList: List<LocalDate>) {
		val selectDayOfWeek = state.value.selectDay.dayOfWeek
		val date = dayList.firstOrNull {
			it.dayOfWeek == selectDayOfWeek
		}
		// When no day in dayList shares the weekday, date is null, so updateSelect returns without
		// reloading.
		updateSelect(date)
	}

	fun updateDaySelectPop(value: Boolean) {
		setState { copy(showPop = value) }
	}

	fun loadLiveStatus(code: String) {
		viewModelScope.launch {
			// The code is stored before the request, so it is set even if no status comes back.
			setState { copy(liveCode = code) }
			val liveStatus = getResp { queryLiveUrL(code) }
			if (liveStatus != null) {
				setState { copy(liveStatusBean = liveStatus) }
			}
		}
	}

	/**
	 * A recorded course opens its trace; a live one asks for its live status.
	 */
	fun onCourseClick(item: StudentCourseItem, naviToLocus: (String) -> Unit) {
		TimetableItemClickHandler(naviToLocus, this)(item)
	}

	fun clearLiveStatusBean() {
		setState { copy(liveStatusBean = null) }
	}
}
