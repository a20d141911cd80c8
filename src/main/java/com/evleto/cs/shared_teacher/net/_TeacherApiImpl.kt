package com.evleto.cs.shared_teacher.net

import de.jensklingenberg.ktorfit.Ktorfit

/**
 * Builds a TeacherApi bound to this Ktorfit client.
 */
public fun Ktorfit.createTeacherApi(): TeacherApi = _TeacherApiImpl(this)
