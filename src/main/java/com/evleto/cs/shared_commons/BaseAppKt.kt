@file:JvmName("BaseAppKt")

package com.evleto.cs.shared_commons

import android.app.Application

/**
 * Read once, when this file's class first loads. That must happen after BaseApp.onCreate in the
 * main process.
 */
val preduApp: Application = BaseApp.instance
