/*
 * Serves as the root that the generated resource accessors hang off: the five nested objects are
 * receivers for extension properties, and readBytes and getUri prepend the module's resource
 * folder to a relative path.
 */
package qualenix.shared_student.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

@OptIn(InternalResourceApi::class)
internal object Res {
  object drawable
  object font
  object string
  object plurals
  object array
  suspend fun readBytes(path: String): ByteArray =
    readResourceBytes("composeResources/qualenix.shared_student.generated.resources/" + path)
  fun getUri(path: String): String =
    getResourceUri("composeResources/qualenix.shared_student.generated.resources/" + path)
}
