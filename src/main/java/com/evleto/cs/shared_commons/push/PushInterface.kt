/*
 * Contract for one push provider: initialize, switch on or off, and expose credentials.
 */
package com.evleto.cs.shared_commons.push

import android.content.Context

interface PushInterface {
    fun initPush(
        app: Context
    )

    fun turnOnPush(app: Context)

    fun turnOffPush(app: Context)

    val appID: String

    val appKey: String?

    val appSecret: String?

}
