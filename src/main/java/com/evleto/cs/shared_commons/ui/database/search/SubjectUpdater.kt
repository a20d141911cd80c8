/*
 * Hands a subject id to viewModel.updateSubject; SubjectItem keeps one instance as its selection
 * callback.
 */
package com.evleto.cs.shared_commons.ui.database.search

internal class SubjectUpdater(private val viewModel: DataSearchViewModel) : Function1<String, Unit> {
    override fun invoke(subjectId: String) {
        viewModel.updateSubject(subjectId)
    }
}
