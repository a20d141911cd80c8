/*
 * Empty configuration, since the URL plugin takes no settings.
 */
package com.evleto.cs.shared_commons.net.header

class UrlPluginConfig {
}
