/*
 * Adds shared headers to each outgoing Ktor client request. POST requests get a content type.
 * Identity and device values are added unless the full URL string exactly matches an entry in the
 * ignore list. These values are read from stored preferences and device info each time a request
 * is sent.
 */
package com.evleto.cs.shared_commons.net.header

import com.evleto.cs.shared_commons.net.UrlHelper
import com.evleto.cs.shared_commons.utils.InfoHelper
import com.evleto.cs.shared_commons.utils.sp.SpUtils
import io.ktor.client.plugins.api.ClientPlugin
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.http.HttpMethod

val CustomerHeaderPlugin: ClientPlugin<CustomerHeaderPluginConfig> = createClientPlugin(
    "CustomHeaderConfigurablePlugin",
    ::CustomerHeaderPluginConfig
) {
    // These are captured once when the plugin is installed, so later edits to the config object do
    // not change the headers.
    val contentTypeKey = pluginConfig.contentTypeKey
    val contentTypeValue = pluginConfig.contentTypeValue
    onRequest { request, _ ->
        with(request.headers) {
            if (request.method == HttpMethod.Post) {
                append(contentTypeKey, contentTypeValue)
            }
            if (!UrlHelper.ignoreHeaderList.contains(request.url.toString())) {
                append("personCode", SpUtils.personCode)
                append("token", SpUtils.token)
                append("userType", SpUtils.userType)
                append("aci", InfoHelper.aci)
                append("deviceId", InfoHelper.deviceId)
                append("id", InfoHelper.id)
                append("dId", InfoHelper.dId)
            }
        }
    }
}
