package com.evleto.cs.shared_employee.net

import de.jensklingenberg.ktorfit.Ktorfit

/**
 * Creates the Ktorfit-generated implementation of [EmployeeApi].
 */
public fun Ktorfit.createEmployeeApi(): EmployeeApi = _EmployeeApiImpl(this)
