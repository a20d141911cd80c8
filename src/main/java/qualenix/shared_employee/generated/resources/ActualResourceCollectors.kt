/*
 * Lazily builds a map of this module's resources for each resource kind, keyed by name, on the Res
 * object. Only drawables are filled, by _collectCommonMainDrawable0Resources, while the string,
 * string array, plural and font maps stay empty.
 */
package qualenix.shared_employee.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

@InternalResourceApi
internal val Res.allDrawableResources: Map<String, DrawableResource> by lazy {
    // mutableMapOf keeps insertion order, so this map iterates in the collector's put order; it is
    // built once, on first read.
    mutableMapOf<String, DrawableResource>().also { map ->
        _collectCommonMainDrawable0Resources(map)
    }
}

@InternalResourceApi
internal val Res.allStringResources: Map<String, StringResource> by lazy {
    mutableMapOf<String, StringResource>()
}

@InternalResourceApi
internal val Res.allStringArrayResources: Map<String, StringArrayResource> by lazy {
    mutableMapOf<String, StringArrayResource>()
}

@InternalResourceApi
internal val Res.allPluralStringResources: Map<String, PluralStringResource> by lazy {
    mutableMapOf<String, PluralStringResource>()
}

@InternalResourceApi
internal val Res.allFontResources: Map<String, FontResource> by lazy {
    mutableMapOf<String, FontResource>()
}
