/*
 * Lets Ktorfit obtain an EmployeeApi through ClassProvider; create builds a new _EmployeeApiImpl
 * on the given Ktorfit.
 */
package com.evleto.cs.shared_employee.net

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.internal.ClassProvider

/**
 * ClassProvider implementation of EmployeeApi
 */
public class _EmployeeApiProvider: ClassProvider<EmployeeApi> {
    override fun create(_ktorfit: Ktorfit): EmployeeApi = _EmployeeApiImpl(_ktorfit)
}
