/*
 * Gives this package one access point for its bundled resources: readBytes and getUri put this
 * package's composeResources folder in front of the caller's relative path, and the nested objects
 * are empty namespaces.
 */
package krop.library.ui.generated.resources

import org.jetbrains.compose.resources.readResourceBytes
import org.jetbrains.compose.resources.getResourceUri

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal object Res {
  suspend fun readBytes(path: String): ByteArray = readResourceBytes("composeResources/krop.library.ui.generated.resources/$path")

  fun getUri(path: String): String = getResourceUri("composeResources/krop.library.ui.generated.resources/$path")

  object drawable
  object string
  object plurals
  object array
  object font
}
