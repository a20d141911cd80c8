/*
 * Passes the given gradleId straight to viewModel.updateGradle; GradeItem remembers one instance
 * as its callback.
 */
package com.evleto.cs.shared_commons.ui.database.search

internal class GradeUpdater(private val viewModel: DataSearchViewModel) : Function1<String, Unit> {
    override fun invoke(gradleId: String) {
        viewModel.updateGradle(gradleId)
    }
}
