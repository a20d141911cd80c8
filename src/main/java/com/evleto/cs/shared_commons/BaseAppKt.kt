@file:JvmName("BaseAppKt")

package com.evleto.cs.shared_commons

import android.app.Application

/**
 * The application BaseApp.onCreate recorded in the main process; read on each use, so it is the
 * current one wherever the process has created more than one (as tests do).
 */
val preduApp: Application get() = BaseApp.instance
