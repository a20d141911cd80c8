/*
 * Holds the header name and value sent on POST requests.
 */
package com.evleto.cs.shared_commons.net.header

class CustomerHeaderPluginConfig {
    var contentTypeKey: String = "Content-Type"
    var contentTypeValue: String = "application/json"
}
