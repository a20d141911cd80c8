/*
 * Forwards the semester id it is invoked with to viewModel.updateSemester; SemesterItem remembers
 * one instance.
 */
package com.evleto.cs.shared_commons.ui.database.search

internal class SemesterUpdater(private val viewModel: DataSearchViewModel) :
    Function1<String, Unit> {
    override fun invoke(semesterId: String) {
        viewModel.updateSemester(semesterId)
    }
}
