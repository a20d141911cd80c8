/*
 * Starts Koin with logging and loads the commons, shared, teacher, student and employee module
 * lists into one container.
 */
package com.evleto.cs.shared.di

import com.evleto.cs.shared_commons.di.commonsModules
import com.evleto.cs.shared_employee.di.employeeModules
import com.evleto.cs.shared_student.di.studentModules
import com.evleto.cs.shared_teacher.di.teacherModules
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import org.koin.dsl.includes

fun initKoin(config: (KoinApplication.() -> Unit)? = null) {
    startKoin {
        printLogger()
        // Applies the caller's config, which PreduApp uses to supply androidContext.
        includes(config)
        modules(commonsModules)
        modules(shareModuleList)
        modules(teacherModules)
        modules(studentModules)
        modules(employeeModules)
    }
}
