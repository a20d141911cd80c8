/*
 * Describes a shared file and its instructions file in one serializable record, and turns either
 * one into a TrainFileInfo.
 */
package com.evleto.cs.shared_commons.ui.training.share

import com.evleto.cs.shared_commons.ui.training.training.TrainFileInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only md5 has a custom serialized key, MD5; every other key matches its property name.
 */
@Serializable
data class ShareFileInfo(
    @SerialName("MD5")
    val md5: String,
    val infoType: String,
    val infoName: String,
    val extName: String,
    val fileName: String,
    val url: String,
    val instructionsExtName: String,
    val instructionsMD5: String,
    val instructionsName: String,
    val instructionsUrl: String,
) {
    /**
     * True picks the four instructions fields and false the main file's; infoType and infoName are
     * not carried over.
     */
    fun toTrainFileInfo(instructions: Boolean): TrainFileInfo {
        return if (instructions) {
            TrainFileInfo(
                md5 = instructionsMD5,
                extName = instructionsExtName,
                fileName = instructionsName,
                url = instructionsUrl,
            )
        } else {
            TrainFileInfo(
                md5 = md5,
                extName = extName,
                fileName = fileName,
                url = url,
            )
        }
    }
}
