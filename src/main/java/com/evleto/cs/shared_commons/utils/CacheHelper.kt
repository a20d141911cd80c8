/*
 * Lists the directories that hold cached images: Coil's disk cache, converted via its string form,
 * and the upload image directory, both as kotlinx-io paths.
 */
package com.evleto.cs.shared_commons.utils

import com.evleto.cs.shared_commons.utils.file.PlatformFileHelper
import io.github.vinceglb.filekit.toKotlinxIoPath
import kotlinx.io.files.Path

object CacheHelper {

    val imagePath: List<Path> by lazy {
        listOf(
            Path(CoilHelper.coilPath().toString()),
            PlatformFileHelper.uploadImgDir.toKotlinxIoPath(),
        )
    }
}
