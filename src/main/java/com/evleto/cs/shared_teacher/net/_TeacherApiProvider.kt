/*
 * Lets Ktorfit build a TeacherApi through ClassProvider. Each create call returns a new
 * _TeacherApiImpl.
 */
package com.evleto.cs.shared_teacher.net

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.internal.ClassProvider

public class _TeacherApiProvider : ClassProvider<TeacherApi> {
    override fun create(_ktorfit: Ktorfit): TeacherApi {
        return _TeacherApiImpl(_ktorfit)
    }
}
