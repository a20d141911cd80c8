/*
 * Saves a new push registration code locally and reports the update through CommonsApi on a
 * background coroutine. The code is stored first. A Dispatchers.IO job then resolves CommonsApi
 * from Koin and sends an UpdateTokenReq built from the channel. Results and failures are only
 * logged, and only when Platform.showLog is on.
 */
package com.evleto.cs.shared_commons.push

import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.net.CommonsApi
import com.evleto.cs.shared_commons.commons.UpdateTokenReq
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.utils.sp.SpHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.mp.KoinPlatform

object PushCodeHelper {
    private val pushTag = "推送推送"
    /**
     * The channel default is read from SpHelper at each call, so it reflects whatever channel
     * PushHelper last saved.
     */
    fun updatePushCode(pushCode: String?, channel: String = SpHelper.getChannel()) {
        try {
            if (Platform.showLog) Log.log.e(null, pushTag) { "更新pushCode->$pushCode" }
            // Null, empty or whitespace-only codes stop here, after logging, so nothing is saved
            // or sent.
            if (pushCode.isNullOrBlank()) return
            SpHelper.savePushCode(pushCode)
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // The Koin lookup runs inside the coroutine, so a missing binding lands in the
                    // inner catch rather than reaching the caller.
                    val commonsApi by KoinPlatform.getKoin().inject<CommonsApi>()
                    val info = UpdateTokenReq(channel)
                    val sta=  commonsApi.updatePushInfo(info)
                    Platform.apply {
                        if (showLog) Log.log.e(null, pushTag) { "更新pushCode($pushCode):结果为：$sta" }
                    }
                } catch (e: Exception) {
                    Platform.apply {
                        if (showLog) Log.log.e(e, pushTag) { "更新pushCode失败->$pushCode" }
                    }
                }
            }
        } catch (e: Exception) {
            Platform.apply {
                if (showLog) Log.log.e(e, pushTag) { "更新pushCode失败->$pushCode" }
            }
        }
    }
}
