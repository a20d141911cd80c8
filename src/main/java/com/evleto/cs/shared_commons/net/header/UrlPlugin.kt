/*
 * Rewrites request paths between debug and release environments when Platform.interceptUrl is on.
 * Whole path segments are swapped using a map chosen from the path and the platform state.
 */
package com.evleto.cs.shared_commons.net.header

import com.evleto.cs.shared_commons.Platform
import io.ktor.client.plugins.api.ClientPlugin
import io.ktor.client.plugins.api.SetupRequest
import io.ktor.client.plugins.api.createClientPlugin

val UrlPlugin: ClientPlugin<UrlPluginConfig> = createClientPlugin(
    "UrlPlugin",
    ::UrlPluginConfig
) {
    on(SetupRequest) {
        client
    }
    onRequest { request, _ ->
        if (Platform.interceptUrl) {
            request.url.let { url ->
                val pathSegments = url.pathSegments
                // Swap environment-specific path segments depending on the target environment
                val urlMap = if (pathSegments.contains("bap")) {
                    // Paths with a bap segment follow the login environment and keep their version
                    // segment.
                    if (Platform.isLoginProduce()) {
                        mapOf("debug" to "release")
                    } else {
                        mapOf("release" to "debug")
                    }
                } else {
                    if (Platform.isProduce()) {
                        mapOf("debug" to "release", "v3" to "v5")
                    } else {
                        mapOf("release" to "debug", "v5" to "v3")
                    }
                }
                // Only segments equal to a map key change. For example, /api/debug/v3/list in
                // production becomes /api/release/v5/list.
                url.pathSegments = pathSegments.map {
                    urlMap[it] ?: it
                }
            }
        }
    }
}
