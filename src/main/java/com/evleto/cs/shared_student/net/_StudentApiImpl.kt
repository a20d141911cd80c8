package com.evleto.cs.shared_student.net

import de.jensklingenberg.ktorfit.Ktorfit

/**
 * Each call returns a new implementation bound to this Ktorfit.
 */
public fun Ktorfit.createStudentApi(): StudentApi = _StudentApiImpl(this)
