/*
 * Registers the teacher feature's Koin definitions: view models are declared as factories and the
 * network API as a singleton built from a Ktorfit instance. Both modules are gathered into
 * teacherModules so they can be loaded into a Koin application together.
 */
package com.evleto.cs.shared_teacher.di

import com.evleto.cs.shared_teacher.net.TeacherApi
import com.evleto.cs.shared_teacher.net.createTeacherApi
import com.evleto.cs.shared_teacher.ui.handout.home.HandoutHomeViewModel
import com.evleto.cs.shared_teacher.ui.handout.search.HandoutSearchViewModel
import com.evleto.cs.shared_teacher.ui.reward.RewardViewModel
import com.evleto.cs.shared_teacher.ui.reward.get.RewardGetViewModel
import com.evleto.cs.shared_teacher.ui.reward.use.RewardUseViewModel
import com.evleto.cs.shared_teacher.ui.timetable.TeacherScheduleViewModel
import com.evleto.cs.shared_teacher.ui.timetable.name.details.NameDetailsViewModel
import com.evleto.cs.shared_teacher.ui.timetable.name.list.NameListViewModel
import com.evleto.cs.shared_teacher.ui.timetable.timetable.TeacherTimetableViewModel
import com.evleto.cs.shared_teacher.ui.timetable.timetable.details.TeacherTimetableDetailsViewModel
import com.evleto.cs.shared_teacher.ui.timetable.timetable.month.MonthTimetableViewModel
import com.evleto.cs.shared_teacher.ui.timetable.timetable.week.WeekTimeTableViewModel

import de.jensklingenberg.ktorfit.Ktorfit

import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

/**
 * factoryOf builds a new instance on every request and resolves each constructor parameter from
 * the container, so each of these view models' parameter types must be resolvable there.
 */
val viewModelModules: Module = module {
    factoryOf(::TeacherScheduleViewModel)
    factoryOf(::NameListViewModel)
    factoryOf(::NameDetailsViewModel)
    factoryOf(::TeacherTimetableDetailsViewModel)
    factoryOf(::TeacherTimetableViewModel)
    factoryOf(::MonthTimetableViewModel)
    factoryOf(::WeekTimeTableViewModel)
    factoryOf(::HandoutHomeViewModel)
    factoryOf(::HandoutSearchViewModel)
    factoryOf(::RewardViewModel)
    factoryOf(::RewardGetViewModel)
    factoryOf(::RewardUseViewModel)
}

val netModules: Module = module {
    // Built once, on first lookup, then shared; a Ktorfit definition must be available in the same
    // Koin application.
    single<TeacherApi> { get<Ktorfit>().createTeacherApi() }
}

val teacherModules: List<Module> = listOf(
    viewModelModules,
    netModules
)
