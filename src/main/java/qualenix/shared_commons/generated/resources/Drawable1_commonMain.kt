/*
 * Declares fifteen drawable resources and exposes each as an extension property on Res.drawable;
 * each is a single XHDPI image under one shared resource directory. Every resource object is
 * created inside a lazy block, so it is built on the first read of its property, and the same
 * instance is returned after that. The collector at the end reads each property in turn, which
 * forces all fifteen to be built. It records them in a caller-supplied map under their bare names.
 */
package qualenix.shared_commons.generated.resources

import org.jetbrains.compose.resources.DensityQualifier
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * Path prefix joined with each item's density folder and file name; for example, record_down
 * resolves to this prefix followed by drawable-xhdpi/record_down.webp. It is the same prefix Res
 * uses in readBytes and getUri.
 */
private const val MD: String = "composeResources/qualenix.shared_commons.generated.resources/"
/**
 * The default lazy is synchronized, so concurrent first reads still build only one
 * DrawableResource. The id carries a drawable: prefix, unlike the bare key the collector uses for
 * the same resource.
 */
private val record_course_pre_test_viewLazy = lazy {
    // The set holds a single ResourceItem, so this drawable has no variant for any density other
    // than XHDPI.
    DrawableResource(
    "drawable:record_course_pre_test_view",
        setOf(
            ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/record_course_pre_test_view.webp", -1, -1),
        )
    )
    }
/**
 * Delegating to the Lazy value makes this read-only extension property return that value's
 * contents on every access.
 */
public val Res.drawable.record_course_pre_test_view: DrawableResource by record_course_pre_test_viewLazy
private val record_downLazy = lazy {
    DrawableResource(
    "drawable:record_down",
        setOf(
            ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/record_down.webp", -1, -1),
        )
    )
    }
public val Res.drawable.record_down: DrawableResource by record_downLazy
private val record_editLazy = lazy {
    DrawableResource(
    "drawable:record_edit",
        setOf(
            ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/record_edit.webp", -1, -1),
        )
    )
    }
public val Res.drawable.record_edit: DrawableResource by record_editLazy
private val record_markLazy = lazy {
    DrawableResource(
    "drawable:record_mark",
        setOf(
            ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/record_mark.webp", -1, -1),
        )
    )
    }
public val Res.drawable.record_mark: DrawableResource by record_markLazy
private val record_more_whiteLazy = lazy {
    DrawableResource(
    "drawable:record_more_white",
        setOf(
            ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/record_more_white.webp", -1, -1),
        )
    )
    }
public val Res.drawable.record_more_white: DrawableResource by record_more_whiteLazy
/**
 * Unlike most entries here, this file is a PNG rather than WebP; the format lives only in the item
 * path, so changing the file format means changing this string.
 */
private val record_openLazy = lazy {
    DrawableResource(
    "drawable:record_open",
        setOf(
            ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/record_open.png", -1, -1),
        )
    )
    }
public val Res.drawable.record_open: DrawableResource by record_openLazy
private val record_upLazy = lazy {
    DrawableResource(
    "drawable:record_up",
        setOf(
            ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/record_up.webp", -1, -1),
        )
    )
    }
public val Res.drawable.record_up: DrawableResource by record_upLazy
private val record_viewLazy = lazy {
    DrawableResource(
    "drawable:record_view",
        setOf(
            ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/record_view.webp", -1, -1),
        )
    )
    }
public val Res.drawable.record_view: DrawableResource by record_viewLazy
private val searchLazy = lazy {
    DrawableResource(
    "drawable:search",
        setOf(
            ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/search.webp", -1, -1),
        )
    )
    }
public val Res.drawable.search: DrawableResource by searchLazy
private val students_filterLazy = lazy {
    DrawableResource(
    "drawable:students_filter",
        setOf(
            ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/students_filter.webp", -1, -1),
        )
    )
    }
public val Res.drawable.students_filter: DrawableResource by students_filterLazy
private val students_filter_closeLazy = lazy {
    DrawableResource(
    "drawable:students_filter_close",
        setOf(
            ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/students_filter_close.webp", -1, -1),
        )
    )
    }
public val Res.drawable.students_filter_close: DrawableResource by students_filter_closeLazy
private val students_phoneLazy = lazy {
    DrawableResource(
    "drawable:students_phone",
        setOf(
            ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/students_phone.webp", -1, -1),
        )
    )
    }
public val Res.drawable.students_phone: DrawableResource by students_phoneLazy
private val students_tipsLazy = lazy {
    DrawableResource(
    "drawable:students_tips",
        setOf(
            ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/students_tips.webp", -1, -1),
        )
    )
    }
public val Res.drawable.students_tips: DrawableResource by students_tipsLazy
/**
 * Also a PNG, as is train_file_mark below.
 */
private val train_dataLazy = lazy {
    DrawableResource(
    "drawable:train_data",
        setOf(
            ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/train_data.png", -1, -1),
        )
    )
    }
public val Res.drawable.train_data: DrawableResource by train_dataLazy
private val train_file_markLazy = lazy {
    DrawableResource(
    "drawable:train_file_mark",
        setOf(
            ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/train_file_mark.png", -1, -1),
        )
    )
    }
public val Res.drawable.train_file_mark: DrawableResource by train_file_markLazy
/**
 * Fills the given map with all fifteen drawables from this file, keyed by name without the
 * drawable: prefix; any entries already present under the same keys are overwritten.
 */
@InternalResourceApi
internal fun _collectCommonMainDrawable1Resources(map: MutableMap<String, DrawableResource>) {
  // Each read below goes through the property getter, so this call builds any drawable not yet
  // built.
  map.put("record_course_pre_test_view", Res.drawable.record_course_pre_test_view)
  map.put("record_down", Res.drawable.record_down)
  map.put("record_edit", Res.drawable.record_edit)
  map.put("record_mark", Res.drawable.record_mark)
  map.put("record_more_white", Res.drawable.record_more_white)
  map.put("record_open", Res.drawable.record_open)
  map.put("record_up", Res.drawable.record_up)
  map.put("record_view", Res.drawable.record_view)
  map.put("search", Res.drawable.search)
  map.put("students_filter", Res.drawable.students_filter)
  map.put("students_filter_close", Res.drawable.students_filter_close)
  map.put("students_phone", Res.drawable.students_phone)
  map.put("students_tips", Res.drawable.students_tips)
  map.put("train_data", Res.drawable.train_data)
  // In an insertion-ordered map such as the one behind allDrawableResources, these entries keep
  // the order of these put calls.
  map.put("train_file_mark", Res.drawable.train_file_mark)
}
