/*
 * Wraps a detail-navigation callback as a class and passes each response item straight through to
 * it.
 */
package com.evleto.cs.shared_employee.ui.visit_normal.home.call

internal class VisitNormalDetailNavigator(private val naviToVisitNormalDetail: (VisitNormalResItem) -> Unit) : (VisitNormalResItem) -> Unit{
    override fun invoke(resItem: VisitNormalResItem) {
        naviToVisitNormalDetail(resItem)
    }
}
