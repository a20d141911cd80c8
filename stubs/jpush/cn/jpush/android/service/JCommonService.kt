// Stand-in for the JPush Android SDK's JCommonService: the service base class the app's PushService extends.
package cn.jpush.android.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class JCommonService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
