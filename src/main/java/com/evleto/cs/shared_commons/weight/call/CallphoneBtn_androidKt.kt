/*
 * Runs a dial-then-read flow in Compose. childView gets an action that opens the dialer for
 * filter.phone through an activity-result launcher. When the dialer returns RESULT_CANCELED, the
 * call log is read at once if READ_CALL_LOG is granted. Otherwise the permission is requested, and
 * the read happens in the permission callback only if it is granted. Other result codes do
 * nothing. Each read goes through readCallLog, which passes the latest matching call to callback.
 */
@file:JvmName("CallphoneBtn_androidKt")

package com.evleto.cs.shared_commons.weight.call

import android.Manifest
import android.app.Activity.RESULT_CANCELED
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.rememberPermissionState

@Composable
fun ReadCallLogCore(
    filter: CallLogFilter,
    callback: (CallLogItem) -> Unit,
    childView: @Composable (() -> Unit) -> Unit
) {
    val context = LocalContext.current
    val permissionState = rememberPermissionState(
        permission = Manifest.permission.READ_CALL_LOG,
        onPermissionResult = { granted ->
            if (granted) {
                readCallLog(context, filter, callback)
            }
        }
    )
    // 创建一个注册启动活动并获取结果的启动器
    val launcher: ActivityResultLauncher<Intent> =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult(),
            onResult = {
                if (it.resultCode == RESULT_CANCELED) {
                    if(permissionState.status is PermissionStatus.Granted){
                        readCallLog(context, filter, callback)
                    }else {
                        // If the permission is denied, callback is never called.
                        permissionState.launchPermissionRequest()
                    }
                }
            }
        )
    childView{
        val intent = Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse("tel:${filter.phone}")
        }
        launcher.launch(intent)
    }
}

private fun readCallLog(context: Context, filter: CallLogFilter, callback: (CallLogItem) -> Unit) {

    val lastCallStatus = CallHelper.readCallStatus(context, filter)
    callback(lastCallStatus)
}
