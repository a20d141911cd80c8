/*
 * Supplies _StudentApiImpl to Ktorfit's class-provider lookup, so a Ktorfit object can create
 * StudentApi instances without calling createStudentApi.
 */
package com.evleto.cs.shared_student.net

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.internal.ClassProvider

public class _StudentApiProvider : ClassProvider<StudentApi> {
  override fun create(_ktorfit: Ktorfit): StudentApi = _StudentApiImpl(_ktorfit) as StudentApi
}
