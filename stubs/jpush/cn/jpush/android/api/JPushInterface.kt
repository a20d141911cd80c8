// Stand-in for the JPush Android SDK (cn.jiguang.sdk:jpush), not served here: the debug switch the app calls.
package cn.jpush.android.api

object JPushInterface {
    /** Logging of the SDK: there is none here to switch. */
    fun setDebugMode(debug: Boolean) {}
}
