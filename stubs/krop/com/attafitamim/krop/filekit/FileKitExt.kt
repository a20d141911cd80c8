// Stand-in for krop's FileKit extension (com.attafitamim.krop:extensions-filekit), which is not
// served here: a picked PlatformFile as an image source for the cropper.
package com.attafitamim.krop.filekit

import android.graphics.BitmapFactory
import com.attafitamim.krop.core.crop.ImageSrc
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.readBytes

/** Decodes the file when the cropper opens it (null when it is no image). */
fun PlatformFile.toImageSrc(): ImageSrc = ImageSrc {
    val bytes = readBytes()
    BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
}
