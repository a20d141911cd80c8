/*
 * Builds, on first read, one name-to-resource map for each resource kind and exposes each map as
 * an extension property on Res. The drawable map is filled by two collector calls that share one
 * LinkedHashMap, so iterating it follows insertion order. The other four maps get no entries and
 * stay empty.
 */
package qualenix.shared_commons.generated.resources

import java.util.LinkedHashMap

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

private val allDrawableResourcesLazy = lazy {
    // The collectors run in this order into the same map; if a key is put twice, the later value
    // wins but the entry keeps its first position.
    LinkedHashMap<String, DrawableResource>().also { result ->
      _collectCommonMainDrawable0Resources(result)
      _collectCommonMainDrawable1Resources(result)
    }
    }
public val Res.allDrawableResources: Map<String, DrawableResource>
    get() = allDrawableResourcesLazy.value
private val allStringResourcesLazy = lazy { LinkedHashMap<String, StringResource>().also { result ->  } }
public val Res.allStringResources: Map<String, StringResource>
    get() = allStringResourcesLazy.value
private val allStringArrayResourcesLazy = lazy { LinkedHashMap<String, StringArrayResource>().also { result ->  } }
public val Res.allStringArrayResources: Map<String, StringArrayResource>
    get() = allStringArrayResourcesLazy.value
private val allPluralStringResourcesLazy = lazy { LinkedHashMap<String, PluralStringResource>().also { result ->  } }
public val Res.allPluralStringResources: Map<String, PluralStringResource>
    get() = allPluralStringResourcesLazy.value
private val allFontResourcesLazy = lazy { LinkedHashMap<String, FontResource>().also { result ->  } }
public val Res.allFontResources: Map<String, FontResource>
    get() = allFontResourcesLazy.value
