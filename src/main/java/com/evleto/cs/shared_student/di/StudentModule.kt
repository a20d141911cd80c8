package com.evleto.cs.shared_student.di

import com.evleto.cs.shared_student.net.StudentApi
import com.evleto.cs.shared_student.net.createStudentApi
import com.evleto.cs.shared_student.ui.complaint.ComplaintViewModel
import com.evleto.cs.shared_student.ui.points.PointsViewModel
import com.evleto.cs.shared_student.ui.points.get.PointsGetViewModel
import com.evleto.cs.shared_student.ui.points.use.PointsUseViewModel
// import com.evleto.cs.shared_student.ui.pwd.PwdViewModel // waits for the issue "Personal centre"
import com.evleto.cs.shared_student.ui.timetable.details.LocusViewModel
import com.evleto.cs.shared_student.ui.timetable.home.TimetableViewModel
import com.evleto.cs.shared_student.ui.timetable.playback.PlaybackViewModel

import de.jensklingenberg.ktorfit.Ktorfit

import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/**
 * Every view model here has a no-argument constructor, so Koin builds a fresh one per owner
 * without resolving anything.
 */
val studentModule = module {
    viewModel { TimetableViewModel() }
    viewModel { LocusViewModel() }
    viewModel { PlaybackViewModel() }
    viewModel { ComplaintViewModel() }
    viewModel { PointsViewModel() }
    viewModel { PointsGetViewModel() }
    viewModel { PointsUseViewModel() }
    // viewModel { PwdViewModel() } // waits for the issue "Personal centre"

}

// --- 网络层模块 ---
val netModules = module {
    // One StudentApi is shared app-wide. get<Ktorfit>() throws at first use unless a Ktorfit is
    // defined in the same Koin application.
    single<StudentApi> {
        get<Ktorfit>().createStudentApi()
    }
}

/**
 * Load this list, not studentModule alone, or StudentApi cannot be injected.
 */
val studentModules = listOf(
    studentModule,
    netModules
)
