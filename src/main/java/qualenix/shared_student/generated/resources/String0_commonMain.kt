/*
 * Declares one lazily built string resource that points into a packed strings file under the
 * module's resource directory.
 */
@file:OptIn(InternalResourceApi::class)

package qualenix.shared_student.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

private const val MD: String = "composeResources/qualenix.shared_student.generated.resources/"

/**
 * One record of values/strings.commonMain.cvr ("string|key|Base64 text"), read by offset and size.
 */
internal val Res.string.pointsListBelowIsTheProof: StringResource by lazy {
  // The empty qualifier set makes it apply to every configuration; its text is the 69 bytes
  // starting at offset 0 of that file.
  StringResource(
    "string:pointsListBelowIsTheProof", "pointsListBelowIsTheProof",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 0, 69)
    )
  )
}
