/*
 * Root object for this package's resources: readBytes and getUri put the composeResources
 * directory prefix in front of a relative path before calling the library.
 */
package qualenix.shared_commons.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.readResourceBytes
import org.jetbrains.compose.resources.getResourceUri

public object Res {
  @OptIn(InternalResourceApi::class)
  public suspend fun readBytes(path: String): ByteArray =
    readResourceBytes("composeResources/qualenix.shared_commons.generated.resources/$path")

  @OptIn(InternalResourceApi::class)
  public fun getUri(path: String): String =
    getResourceUri("composeResources/qualenix.shared_commons.generated.resources/$path")

  /**
   * These empty nested objects serve only as receivers for extension properties such as
   * Res.drawable.search.
   */
  public object `drawable`

  public object `string`

  public object `array`

  public object `plurals`

  public object `font`
}
