// Stand-in for the Xiaomi MiPush SDK's LoggerInterface, not served here.
package com.xiaomi.channel.commonutils.logger

interface LoggerInterface {
    fun setTag(tag: String?)
    fun log(msg: String?)
    fun log(msg: String?, tr: Throwable?)
}
