/*
 * Bundles an image list with its directory, file-name prefix and display options into one
 * serializable value; maxSize defaults to 9.
 */
package com.evleto.cs.shared_commons.ui.record.details.child

import com.evleto.cs.shared_commons.commons.Img
import kotlinx.serialization.Serializable

@Serializable
data class ImgInfo(
    val imgList: List<Img>,
    val dirName: String,
    val nameFirst: String,//文件名的前缀

    val maxSize: Int = 9,
    val showTime: Boolean = true,
    val crop: Boolean = false//是否裁剪
)
