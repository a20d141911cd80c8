/*
 * Holds the message for the limited notice; an empty msg means hidden.
 */
package com.evleto.cs.shared_commons.weight.app_status

data class LimitedInfo(val msg: String = ""){

}
