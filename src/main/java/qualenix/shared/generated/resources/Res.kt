/*
 * Gives this package's resources their access point: readBytes and getUri prepend the same folder
 * that MD names, for example getUri("drawable-xhdpi/search.webp"). The drawable object is the
 * receiver of the drawable extension properties.
 */
package qualenix.shared.generated.resources

import org.jetbrains.compose.resources.readResourceBytes
import org.jetbrains.compose.resources.getResourceUri

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal object Res {
  suspend fun readBytes(path: String): ByteArray = readResourceBytes("composeResources/qualenix.shared.generated.resources/$path")

  fun getUri(path: String): String = getResourceUri("composeResources/qualenix.shared.generated.resources/$path")

  object drawable
  object string
  object plurals
  object array
  object font
}
