/*
 * Decides whether code runs in the app's main process. The current process name is resolved at
 * most once per successful lookup and cached in currentProcessName. The lookup tries
 * Application.getProcessName first, then falls back to the ActivityManager list of running
 * processes matched by pid.
 */
package com.evleto.cs.shared_commons.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Process
import android.text.TextUtils

object ProcessHelper {
    private const val mainProcessName = "com.evleto.cs"

    private var currentProcessName: String? = null

    private fun getCurrentProcessName(context: Context): String? {
        // A cached non-empty name skips both lookups, while a null or empty result is looked up
        // again on the next call.
        if (!TextUtils.isEmpty(currentProcessName)) {
            return currentProcessName
        }
        // 1)通过Application的API获取当前进程名
        currentProcessName = getCurrentProcessNameByApplication()
        if (!TextUtils.isEmpty(currentProcessName)) {
            return currentProcessName
        }
        // 2)通过ActivityManager获取当前进程名
        currentProcessName = getCurrentProcessNameByActivityManager(context)
        return currentProcessName
    }

    private fun getCurrentProcessNameByApplication(): String? {
        return Application.getProcessName()
    }

    private fun getCurrentProcessNameByActivityManager(context: Context): String? {
        val pid = Process.myPid()
        val mActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null process list ends the search with null.
        for (process in mActivityManager.runningAppProcesses ?: return null) {
            if (process.pid == pid) {
                return process.processName
            }
        }
        return null
    }


    /**
     * A null or blank name counts as the main process, and the name comparison ignores case.
     */
    fun isMainProcess(context: Context) = getCurrentProcessName(context).let {
        it.isNullOrBlank() || mainProcessName.equals(
            it,
            true
        )
    }
}
