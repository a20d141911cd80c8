/*
 * Res is the receiver for the generated resource accessors. Its nested objects anchor the
 * extension properties for each kind, and its two functions map a path relative to this module's
 * resource folder to that file's bytes or URI.
 */
package qualenix.shared_teacher.generated.resources

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.readResourceBytes
import org.jetbrains.compose.resources.getResourceUri

@OptIn(ExperimentalResourceApi::class)
internal object Res {
  /**
   * The prefix ends with a slash, so path must be relative. For example,
   * "drawable-xhdpi/data_share.webp" reads the file that data_share declares.
   */
  @OptIn(InternalResourceApi::class)
  internal suspend fun readBytes(path: String): ByteArray =
      readResourceBytes("composeResources/qualenix.shared_teacher.generated.resources/" + path)

  @OptIn(InternalResourceApi::class)
  internal fun getUri(path: String): String =
      getResourceUri("composeResources/qualenix.shared_teacher.generated.resources/" + path)

  internal object drawable

  internal object string

  internal object plurals

  internal object font

  internal object array
}
