/*
 * Reads resource bytes and looks up resource URIs for this module, in both cases prefixing the
 * caller's relative path with the module root that MD also holds. The object also holds the empty
 * objects that the extension properties are declared on.
 */
package qualenix.shared_employee.generated.resources

import java.net.URISyntaxException
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

internal object Res {
  @OptIn(ExperimentalResourceApi::class)
  suspend fun readBytes(path: String): ByteArray =
      readResourceBytes("composeResources/qualenix.shared_employee.generated.resources/$path")


  @OptIn(ExperimentalResourceApi::class)
  @Throws(URISyntaxException::class)
  fun getUri(path: String): String = getResourceUri("composeResources/qualenix.shared_employee.generated.resources/$path")

  internal object drawable
  internal object font
  internal object string
  internal object plurals
  internal object array
}
