/*
 * On Android 13 and later, RequestPermission checks the notification permission, passes true to
 * onGranted if it is already granted, and otherwise asks for it after composition; the user's
 * answer goes to the same callback. On older versions onGranted is never called. Test uses the
 * same check-then-request pattern for fine location and starts location updates.
 */
package com.evleto.cs.shared.weight

import android.Manifest
import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.rememberPermissionState
import com.evleto.cs.shared.location.LocationHelper
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.utils.log.Log

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun RequestPermission(onGranted: ((Boolean) -> Unit)) {
    // POST_NOTIFICATIONS only exists as a runtime permission from API 33 (TIRAMISU).
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        val notificationPermissionState = rememberPermissionState(
            Manifest.permission.POST_NOTIFICATIONS
        ) { isGranted ->
            onGranted(isGranted)
        }
        val status = notificationPermissionState.status
        if (status is PermissionStatus.Granted) {
            // This runs during composition, so every recomposition while granted calls
            // onGranted(true) again.
            onGranted(true)
        } else {
            // The request is launched from SideEffect, after composition has completed, because it
            // cannot be launched while composing.
            SideEffect {
                notificationPermissionState.launchPermissionRequest()
            }
        }
    }
}


@OptIn(ExperimentalPermissionsApi::class)
@Composable
private fun Test() {
    // This callback runs after the location permission dialog closes.
    val locationLauncher = rememberPermissionState(Manifest.permission.ACCESS_FINE_LOCATION) { 
        v->
        if (Platform.showLog) {
            Log.log.e(tag = "位置") { "已请求权限，开始定位" }
        }
        LocationHelper.startLocation()
    }

    if (locationLauncher.status is PermissionStatus.Granted) {
        if (Platform.showLog) {
            Log.log.e(tag = "位置") { "已有权限，开始定位" }
        }
        LocationHelper.startLocation()
    } else {
        SideEffect {
            locationLauncher.launchPermissionRequest()
        }
    }
}
