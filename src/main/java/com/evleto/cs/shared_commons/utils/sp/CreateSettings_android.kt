/*
 * Opens the private "predu" SharedPreferences through preduApp and wraps it as a multiplatform
 * Settings store for SpUtils.
 */
package com.evleto.cs.shared_commons.utils.sp

import android.content.Context
import com.evleto.cs.shared_commons.preduApp
import com.russhwolf.settings.Settings
import com.russhwolf.settings.SharedPreferencesSettings

fun createSettings(): Settings {
    val delegate = preduApp.getSharedPreferences("predu", Context.MODE_PRIVATE)!!
    return SharedPreferencesSettings(delegate)
}
