@file:OptIn(InternalResourceApi::class)

package qualenix.shared_student.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

/**
 * All drawable resources of the module, keyed by resource name.
 */
internal val Res.allDrawableResources: Map<String, DrawableResource> by lazy {
  // Built once on first access. The collector reads every drawable property, so this also builds
  // all of their lazy values.
  val map = mutableMapOf<String, DrawableResource>()
  _collectCommonMainDrawable0Resources(map)
  map
}

/**
 * All string resources of the module, keyed by resource name.
 */
internal val Res.allStringResources: Map<String, StringResource> by lazy {
  // Nothing is added here, so looking up any name in this map returns null.
  val map = mutableMapOf<String, StringResource>()
  map
}

/**
 * All string array resources of the module, keyed by resource name.
 */
internal val Res.allStringArrayResources: Map<String, StringArrayResource> by lazy {
  // Empty, like the string map. Any name lookup returns null.
  val map = mutableMapOf<String, StringArrayResource>()
  map
}

/**
 * All plural string resources of the module, keyed by resource name.
 */
internal val Res.allPluralStringResources: Map<String, PluralStringResource> by lazy {
  // Empty as well. Plural lookups by name always miss.
  val map = mutableMapOf<String, PluralStringResource>()
  map
}

/**
 * All font resources of the module, keyed by resource name.
 */
internal val Res.allFontResources: Map<String, FontResource> by lazy {
  // Empty. Font lookups by name always miss.
  val map = mutableMapOf<String, FontResource>()
  map
}
