/*
 * Serializable record describing a file by extension, name, checksum, page count, byte size and
 * URL, with optional time and local path defaulting to empty; it derives a list icon from the
 * extension and a readable size through FileSizeHelper.
 */
package com.evleto.cs.shared_commons.ui.database

import com.evleto.cs.shared_commons.utils.file.FileSizeHelper
import kotlinx.serialization.Serializable
import org.jetbrains.compose.resources.DrawableResource
import qualenix.shared_commons.generated.resources.Res
import qualenix.shared_commons.generated.resources.data_pdf
import qualenix.shared_commons.generated.resources.data_word

@Serializable
data class FileInfo(
    val extName: String,
    val fileName: String,
    val md5: String,
    val pages: Long,
    val size: Long,
    val url: String,
    val time: String = "",
    val localPath: String = ""
) {
    fun getDrawableResource(): DrawableResource {
        // Case-insensitive substring match, so "PDF" picks the pdf icon, while any other
        // extension, including an empty one, gets the word icon.
        return if (extName.lowercase().contains("pdf")) {
            Res.drawable.data_pdf
        } else {
            Res.drawable.data_word
        }
    }

    /**
     * Has no backing field, so kotlinx.serialization leaves it out of encoded output; it is
     * recomputed from size on each read.
     */
    val sizeStr: String
        get() = FileSizeHelper.format(size)
}
