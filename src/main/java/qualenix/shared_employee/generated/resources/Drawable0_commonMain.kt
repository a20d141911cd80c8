/*
 * Declares one lazily built DrawableResource per bundled image, each as an extension property on
 * the Res.drawable object, and a function that copies all of them into a caller's map under their
 * bare names. Every resource has a single XHDPI-tagged ResourceItem whose path joins the shared
 * root MD, a drawable-xhdpi folder and the file name with its extension. The first read of a
 * property builds and caches its resource. The collector reads every property, so calling it
 * creates all of them.
 */
package qualenix.shared_employee.generated.resources

import org.jetbrains.compose.resources.DensityQualifier
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

// Root directory of this module's bundled compose resources
private const val MD: String = "composeResources/qualenix.shared_employee.generated.resources/"

/**
 * Built on first read and cached by lazy afterwards; the id keeps a "drawable:" prefix, while the
 * collector's map key for it is the bare name customer_down.
 */
@InternalResourceApi
internal val Res.drawable.customer_down: DrawableResource by 
    lazy {
        // The trailing -1, -1 fill ResourceItem's offset and size arguments; every item in this
        // file passes that same pair.
        DrawableResource(
            "drawable:customer_down",
            setOf(
                ResourceItem(setOf(DensityQualifier.XHDPI),
                    "${MD}drawable-xhdpi/customer_down.webp",
                    -1, -1),
            )
        )
    }

/**
 * Distinct from drop_down further down, with a different id, file and map key, so both coexist in
 * the collected map.
 */
@InternalResourceApi
internal val Res.drawable.customer_drop_down: DrawableResource by 
    lazy {
        DrawableResource(
            "drawable:customer_drop_down",
            setOf(
                ResourceItem(setOf(DensityQualifier.XHDPI),
                    "${MD}drawable-xhdpi/customer_drop_down.webp",
                    -1, -1),
            )
        )
    }

/**
 * Only an XHDPI item is listed, so that file is the one candidate the library has when resolving
 * this drawable on any screen density.
 */
@InternalResourceApi
internal val Res.drawable.customer_home_data: DrawableResource by 
    lazy {
        DrawableResource(
            "drawable:customer_home_data",
            setOf(
                ResourceItem(setOf(DensityQualifier.XHDPI),
                    "${MD}drawable-xhdpi/customer_home_data.webp",
                    -1, -1),
            )
        )
    }

/**
 * The file name inside the path must match the image on disk exactly, extension included; a
 * mismatch surfaces only when the bytes are read, since the constructor just stores the string.
 */
@InternalResourceApi
internal val Res.drawable.customer_home_error: DrawableResource by 
    lazy {
        DrawableResource(
            "drawable:customer_home_error",
            setOf(
                ResourceItem(setOf(DensityQualifier.XHDPI),
                    "${MD}drawable-xhdpi/customer_home_error.webp",
                    -1, -1),
            )
        )
    }

/**
 * Like the other customer_home_ entries, this points at a .webp file in the xhdpi folder.
 */
@InternalResourceApi
internal val Res.drawable.customer_home_group: DrawableResource by 
    lazy {
        DrawableResource(
            "drawable:customer_home_group",
            setOf(
                ResourceItem(setOf(DensityQualifier.XHDPI),
                    "${MD}drawable-xhdpi/customer_home_group.webp",
                    -1, -1),
            )
        )
    }

/**
 * Renaming this property alone does not change the id string or the collector's key; all three are
 * written out separately.
 */
@InternalResourceApi
internal val Res.drawable.customer_home_record: DrawableResource by 
    lazy {
        DrawableResource(
            "drawable:customer_home_record",
            setOf(
                ResourceItem(setOf(DensityQualifier.XHDPI),
                    "${MD}drawable-xhdpi/customer_home_record.webp",
                    -1, -1),
            )
        )
    }

/**
 * Id, property name, map key and file name all use customer_home_warn, which keeps lookups by name
 * and by property consistent.
 */
@InternalResourceApi
internal val Res.drawable.customer_home_warn: DrawableResource by 
    lazy {
        DrawableResource(
            "drawable:customer_home_warn",
            setOf(
                ResourceItem(setOf(DensityQualifier.XHDPI),
                    "${MD}drawable-xhdpi/customer_home_warn.webp",
                    -1, -1),
            )
        )
    }

/**
 * Reached through the collector as well as directly; both routes return the same cached instance
 * because the lazy block runs once.
 */
@InternalResourceApi
internal val Res.drawable.customer_home_layer: DrawableResource by 
    lazy {
        DrawableResource(
            "drawable:customer_home_layer",
            setOf(
                ResourceItem(setOf(DensityQualifier.XHDPI),
                    "${MD}drawable-xhdpi/customer_home_layer.webp",
                    -1, -1),
            )
        )
    }

/**
 * Once MD is expanded, the path is
 * composeResources/qualenix.shared_employee.generated.resources/drawable-xhdpi/customer_home_vector.webp.
 */
@InternalResourceApi
internal val Res.drawable.customer_home_vector: DrawableResource by 
    lazy {
        DrawableResource(
            "drawable:customer_home_vector",
            setOf(
                ResourceItem(setOf(DensityQualifier.XHDPI),
                    "${MD}drawable-xhdpi/customer_home_vector.webp",
                    -1, -1),
            )
        )
    }

/**
 * Kotlin's default lazy is synchronized, so concurrent first reads still build one instance.
 */
@InternalResourceApi
internal val Res.drawable.customer_home_watch: DrawableResource by 
    lazy {
        DrawableResource(
            "drawable:customer_home_watch",
            setOf(
                ResourceItem(setOf(DensityQualifier.XHDPI),
                    "${MD}drawable-xhdpi/customer_home_watch.webp",
                    -1, -1),
            )
        )
    }

/**
 * Not part of the customer_home_ set, but stored the same way, as one XHDPI .webp item.
 */
@InternalResourceApi
internal val Res.drawable.customer_log_time: DrawableResource by 
    lazy {
        DrawableResource(
            "drawable:customer_log_time",
            setOf(
                ResourceItem(setOf(DensityQualifier.XHDPI),
                    "${MD}drawable-xhdpi/customer_log_time.webp",
                    -1, -1),
            )
        )
    }

/**
 * Separate from sort_down and sort_up further down; each of the three has its own id, file and
 * key.
 */
@InternalResourceApi
internal val Res.drawable.customer_sort: DrawableResource by 
    lazy {
        DrawableResource(
            "drawable:customer_sort",
            setOf(
                ResourceItem(setOf(DensityQualifier.XHDPI),
                    "${MD}drawable-xhdpi/customer_sort.webp",
                    -1, -1),
            )
        )
    }

/**
 * customer_tip and tip are separate entries with separate files, though both are .webp.
 */
@InternalResourceApi
internal val Res.drawable.customer_tip: DrawableResource by 
    lazy {
        DrawableResource(
            "drawable:customer_tip",
            setOf(
                ResourceItem(setOf(DensityQualifier.XHDPI),
                    "${MD}drawable-xhdpi/customer_tip.webp",
                    -1, -1),
            )
        )
    }

/**
 * Unlike customer_down, this image is a .png; the map key drops the extension, so callers reach
 * either format by bare name.
 */
@InternalResourceApi
internal val Res.drawable.customer_up: DrawableResource by 
    lazy {
        DrawableResource(
            "drawable:customer_up",
            setOf(
                ResourceItem(setOf(DensityQualifier.XHDPI),
                    "${MD}drawable-xhdpi/customer_up.png",
                    -1, -1),
            )
        )
    }

/**
 * Keyed as drop_down in the collector, next to customer_drop_down; the two names must stay
 * distinct, or the later put would replace the earlier one.
 */
@InternalResourceApi
internal val Res.drawable.drop_down: DrawableResource by 
    lazy {
        DrawableResource(
            "drawable:drop_down",
            setOf(
                ResourceItem(setOf(DensityQualifier.XHDPI),
                    "${MD}drawable-xhdpi/drop_down.webp",
                    -1, -1),
            )
        )
    }

@InternalResourceApi
internal val Res.drawable.log_item: DrawableResource by 
    lazy {
        DrawableResource(
            "drawable:log_item",
            setOf(
                ResourceItem(setOf(DensityQualifier.XHDPI),
                    "${MD}drawable-xhdpi/log_item.webp",
                    -1, -1),
            )
        )
    }

/**
 * One of the .png entries; sms_delete and sms_logo both use that format.
 */
@InternalResourceApi
internal val Res.drawable.sms_delete: DrawableResource by 
    lazy {
        DrawableResource(
            "drawable:sms_delete",
            setOf(
                ResourceItem(setOf(DensityQualifier.XHDPI),
                    "${MD}drawable-xhdpi/sms_delete.png",
                    -1, -1),
            )
        )
    }

/**
 * Uses the same sms_ prefix and .png extension as sms_delete, with its own id and file.
 */
@InternalResourceApi
internal val Res.drawable.sms_logo: DrawableResource by 
    lazy {
        DrawableResource(
            "drawable:sms_logo",
            setOf(
                ResourceItem(setOf(DensityQualifier.XHDPI),
                    "${MD}drawable-xhdpi/sms_logo.png",
                    -1, -1),
            )
        )
    }

/**
 * sort_down is a .webp while its partner sort_up below is a .png, so the two extensions cannot be
 * assumed to match.
 */
@InternalResourceApi
internal val Res.drawable.sort_down: DrawableResource by 
    lazy {
        DrawableResource(
            "drawable:sort_down",
            setOf(
                ResourceItem(setOf(DensityQualifier.XHDPI),
                    "${MD}drawable-xhdpi/sort_down.webp",
                    -1, -1),
            )
        )
    }

/**
 * The path ends in .png; compare sort_down, whose path ends in .webp.
 */
@InternalResourceApi
internal val Res.drawable.sort_up: DrawableResource by 
    lazy {
        DrawableResource(
            "drawable:sort_up",
            setOf(
                ResourceItem(setOf(DensityQualifier.XHDPI),
                    "${MD}drawable-xhdpi/sort_up.png",
                    -1, -1),
            )
        )
    }

/**
 * The students_ entries are all .webp files under drawable-xhdpi.
 */
@InternalResourceApi
internal val Res.drawable.students_explain: DrawableResource by 
    lazy {
        DrawableResource(
            "drawable:students_explain",
            setOf(
                ResourceItem(setOf(DensityQualifier.XHDPI),
                    "${MD}drawable-xhdpi/students_explain.webp",
                    -1, -1),
            )
        )
    }

@InternalResourceApi
internal val Res.drawable.students_phone: DrawableResource by 
    lazy {
        DrawableResource(
            "drawable:students_phone",
            setOf(
                ResourceItem(setOf(DensityQualifier.XHDPI),
                    "${MD}drawable-xhdpi/students_phone.webp",
                    -1, -1),
            )
        )
    }

/**
 * Last of the three students_ entries; its key, id and file name all read students_tips.
 */
@InternalResourceApi
internal val Res.drawable.students_tips: DrawableResource by 
    lazy {
        DrawableResource(
            "drawable:students_tips",
            setOf(
                ResourceItem(setOf(DensityQualifier.XHDPI),
                    "${MD}drawable-xhdpi/students_tips.webp",
                    -1, -1),
            )
        )
    }

/**
 * table_down and table_right are a .png pair, unlike the .webp sort_down.
 */
@InternalResourceApi
internal val Res.drawable.table_down: DrawableResource by 
    lazy {
        DrawableResource(
            "drawable:table_down",
            setOf(
                ResourceItem(setOf(DensityQualifier.XHDPI),
                    "${MD}drawable-xhdpi/table_down.png",
                    -1, -1),
            )
        )
    }

/**
 * Paired with table_down; both are single XHDPI .png items.
 */
@InternalResourceApi
internal val Res.drawable.table_right: DrawableResource by 
    lazy {
        DrawableResource(
            "drawable:table_right",
            setOf(
                ResourceItem(setOf(DensityQualifier.XHDPI),
                    "${MD}drawable-xhdpi/table_right.png",
                    -1, -1),
            )
        )
    }

/**
 * The bare name tip is distinct from customer_tip and students_tips; each keys its own entry in
 * the collected map.
 */
@InternalResourceApi
internal val Res.drawable.tip: DrawableResource by 
    lazy {
        DrawableResource(
            "drawable:tip",
            setOf(
                ResourceItem(setOf(DensityQualifier.XHDPI),
                    "${MD}drawable-xhdpi/tip.webp",
                    -1, -1),
            )
        )
    }

@InternalResourceApi
internal val Res.drawable.triangle_down: DrawableResource by 
    lazy {
        DrawableResource(
            "drawable:triangle_down",
            setOf(
                ResourceItem(setOf(DensityQualifier.XHDPI),
                    "${MD}drawable-xhdpi/triangle_down.png",
                    -1, -1),
            )
        )
    }

/**
 * Last property in the file and the last entry the collector adds.
 */
@InternalResourceApi
internal val Res.drawable.triangle_right: DrawableResource by 
    lazy {
        DrawableResource(
            "drawable:triangle_right",
            setOf(
                ResourceItem(setOf(DensityQualifier.XHDPI),
                    "${MD}drawable-xhdpi/triangle_right.png",
                    -1, -1),
            )
        )
    }

/**
 * Reads each of the 28 properties above and puts it under its bare name, which runs every lazy
 * initializer not yet run. put replaces any value already stored under the same key, so calling
 * this again on the same map leaves the same 28 entries.
 */
@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
    map.put("customer_down", Res.drawable.customer_down)
    map.put("customer_drop_down", Res.drawable.customer_drop_down)
    map.put("customer_home_data", Res.drawable.customer_home_data)
    map.put("customer_home_error", Res.drawable.customer_home_error)
    map.put("customer_home_group", Res.drawable.customer_home_group)
    map.put("customer_home_record", Res.drawable.customer_home_record)
    map.put("customer_home_warn", Res.drawable.customer_home_warn)
    map.put("customer_home_layer", Res.drawable.customer_home_layer)
    map.put("customer_home_vector", Res.drawable.customer_home_vector)
    map.put("customer_home_watch", Res.drawable.customer_home_watch)
    map.put("customer_log_time", Res.drawable.customer_log_time)
    map.put("customer_sort", Res.drawable.customer_sort)
    map.put("customer_tip", Res.drawable.customer_tip)
    map.put("customer_up", Res.drawable.customer_up)
    map.put("drop_down", Res.drawable.drop_down)
    map.put("log_item", Res.drawable.log_item)
    map.put("sms_delete", Res.drawable.sms_delete)
    map.put("sms_logo", Res.drawable.sms_logo)
    map.put("sort_down", Res.drawable.sort_down)
    map.put("sort_up", Res.drawable.sort_up)
    map.put("students_explain", Res.drawable.students_explain)
    map.put("students_phone", Res.drawable.students_phone)
    map.put("students_tips", Res.drawable.students_tips)
    map.put("table_down", Res.drawable.table_down)
    map.put("table_right", Res.drawable.table_right)
    map.put("tip", Res.drawable.tip)
    map.put("triangle_down", Res.drawable.triangle_down)
    // A new drawable needs both its property above and a line here; without the line it is missing
    // from the collected map but still reachable through Res.drawable.
    map.put("triangle_right", Res.drawable.triangle_right)
}
