/*
 * Serializable picture record (name, extension, MD5, URL) that can be turned into a TrainFileInfo,
 * copying each field under its new name.
 */
package com.evleto.cs.shared_commons.ui.training.exam

import com.evleto.cs.shared_commons.ui.training.training.TrainFileInfo
import kotlinx.serialization.Serializable

@Serializable
data class ExamsFileInfo(

    val testPictureExtName: String,
    val testPictureMD5: String,
    val testPictureName: String,
    val testPictureUrl: String
){
    /**
     * Name "a" with extension "png" gives "a.png"; an empty extension still leaves a trailing dot.
     */
    val fileNameStr : String
        get() = testPictureName + "." + testPictureExtName
    fun toTrainFileInfo() : TrainFileInfo{
        return TrainFileInfo(
            md5 = testPictureMD5,
            extName = testPictureExtName,
            fileName = testPictureName,
            url = testPictureUrl
        )
    }

}
