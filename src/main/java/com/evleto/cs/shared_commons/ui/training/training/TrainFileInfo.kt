/*
 * Serializable file record; no field has a default, so each key must be present when decoding.
 */
package com.evleto.cs.shared_commons.ui.training.training

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TrainFileInfo(
    @SerialName("MD5")
    val md5: String,
    val extName: String,
    val fileName: String,
    val url: String
){
    /**
     * Rebuilt on each read: fileName "a" with extName "pdf" gives "a.pdf".
     */
    val fileNameStr get() = "$fileName.$extName"
}
