/*
 * Turns a click on a log item into a call to showLogPop on the held view model.
 */
package com.evleto.cs.shared_employee.ui.visit_normal.details

private class LogItemClickHandler(private val viewModel: VisitNormalDetailViewModel) :
    Function1<VisitNormalLogItem, Unit> {
    override fun invoke(logItem: VisitNormalLogItem) {
        viewModel.showLogPop(logItem)
    }
}
