/*
 * Declares this package's common drawables as lazily built DrawableResource values on
 * Res.drawable, plus a collector that registers them by name. Each value has an id of the form
 * drawable:name and one variant for the XHDPI density. That variant's path joins MD, the
 * drawable-xhdpi folder, the name and a png or webp extension. Reading a property builds its
 * object once and caches it, and the collector reads all 22, so calling it creates every one.
 */
package qualenix.shared.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi

/**
 * Prefix shared by every variant path below. It matches the folder that Res.readBytes and
 * Res.getUri prepend, so passing drawable-xhdpi/search.webp to them reaches the same file as the
 * search entry. Changing one without the other makes the two lookups point at different files.
 */
private const val MD: String = "composeResources/qualenix.shared.generated.resources/"

/**
 * Stored as webp, unlike customer_up beside it, so the extension has to be kept per entry rather
 * than assumed.
 */
internal val Res.drawable.customer_down: DrawableResource by lazy {
      DrawableResource("drawable:customer_down",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "${MD}drawable-xhdpi/customer_down.webp", -1, -1),
    )
  )
}

/**
 * Once MD is substituted, the path becomes
 * composeResources/qualenix.shared.generated.resources/drawable-xhdpi/customer_sort.webp.
 */
internal val Res.drawable.customer_sort: DrawableResource by lazy {
      DrawableResource("drawable:customer_sort",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "${MD}drawable-xhdpi/customer_sort.webp", -1, -1),
    )
  )
}

/**
 * The only customer entry stored as png. The id drawable:customer_up and the collector key
 * customer_up must be spelled the same.
 */
internal val Res.drawable.customer_up: DrawableResource by lazy {
      DrawableResource("drawable:customer_up",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "${MD}drawable-xhdpi/customer_up.png", -1, -1),
    )
  )
}

/**
 * Registered under the key search in the collector. Only one XHDPI item is listed, so there is no
 * other density variant to choose from.
 */
internal val Res.drawable.search: DrawableResource by lazy {
      DrawableResource("drawable:search",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "${MD}drawable-xhdpi/search.webp", -1, -1),
    )
  )
}

/**
 * First of the tab entries that come in pairs ending in _normal and _select. Every pair below
 * follows the same pattern of id, folder and qualifier.
 */
internal val Res.drawable.tab_call_normal: DrawableResource by lazy {
      DrawableResource("drawable:tab_call_normal",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "${MD}drawable-xhdpi/tab_call_normal.png", -1, -1),
    )
  )
}

/**
 * Same png extension and folder as tab_call_normal; only the name part of the path differs.
 */
internal val Res.drawable.tab_call_select: DrawableResource by lazy {
      DrawableResource("drawable:tab_call_select",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "${MD}drawable-xhdpi/tab_call_select.png", -1, -1),
    )
  )
}

/**
 * The customer tab pair is stored as webp, while the call pair above is png.
 */
internal val Res.drawable.tab_customer_normal: DrawableResource by lazy {
      DrawableResource("drawable:tab_customer_normal",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "${MD}drawable-xhdpi/tab_customer_normal.webp", -1, -1),
    )
  )
}

/**
 * Its set holds a single ResourceItem. Another density would be added as a second item in this
 * set, not as another property.
 */
internal val Res.drawable.tab_customer_select: DrawableResource by lazy {
      DrawableResource("drawable:tab_customer_select",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "${MD}drawable-xhdpi/tab_customer_select.webp", -1, -1),
    )
  )
}

/**
 * Png, paired with tab_data_select, which the collector registers right after it.
 */
internal val Res.drawable.tab_data_normal: DrawableResource by lazy {
      DrawableResource("drawable:tab_data_normal",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "${MD}drawable-xhdpi/tab_data_normal.png", -1, -1),
    )
  )
}

/**
 * The lazy block runs only on first access, so later reads return the same cached
 * DrawableResource.
 */
internal val Res.drawable.tab_data_select: DrawableResource by lazy {
      DrawableResource("drawable:tab_data_select",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "${MD}drawable-xhdpi/tab_data_select.png", -1, -1),
    )
  )
}

/**
 * The id drawable:tab_personal_normal and the path drawable-xhdpi/tab_personal_normal.png both
 * come from the same name, and that name must also be the collector key.
 */
internal val Res.drawable.tab_personal_normal: DrawableResource by lazy {
      DrawableResource("drawable:tab_personal_normal",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "${MD}drawable-xhdpi/tab_personal_normal.png", -1, -1),
    )
  )
}

/**
 * Png, like its normal counterpart.
 */
internal val Res.drawable.tab_personal_select: DrawableResource by lazy {
      DrawableResource("drawable:tab_personal_select",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "${MD}drawable-xhdpi/tab_personal_select.png", -1, -1),
    )
  )
}

/**
 * The reward pair is png on both sides, so both paths end in .png.
 */
internal val Res.drawable.tab_reward_normal: DrawableResource by lazy {
      DrawableResource("drawable:tab_reward_normal",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "${MD}drawable-xhdpi/tab_reward_normal.png", -1, -1),
    )
  )
}

internal val Res.drawable.tab_reward_select: DrawableResource by lazy {
      DrawableResource("drawable:tab_reward_select",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "${MD}drawable-xhdpi/tab_reward_select.png", -1, -1),
    )
  )
}

/**
 * The screen pair follows the same png pattern; only the name part changes in the id and the path.
 */
internal val Res.drawable.tab_screen_normal: DrawableResource by lazy {
      DrawableResource("drawable:tab_screen_normal",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "${MD}drawable-xhdpi/tab_screen_normal.png", -1, -1),
    )
  )
}

internal val Res.drawable.tab_screen_select: DrawableResource by lazy {
      DrawableResource("drawable:tab_screen_select",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "${MD}drawable-xhdpi/tab_screen_select.png", -1, -1),
    )
  )
}

/**
 * Worked path for this entry: MD + drawable-xhdpi/ + tab_students_normal + .png.
 */
internal val Res.drawable.tab_students_normal: DrawableResource by lazy {
      DrawableResource("drawable:tab_students_normal",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "${MD}drawable-xhdpi/tab_students_normal.png", -1, -1),
    )
  )
}

internal val Res.drawable.tab_students_select: DrawableResource by lazy {
      DrawableResource("drawable:tab_students_select",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "${MD}drawable-xhdpi/tab_students_select.png", -1, -1),
    )
  )
}

/**
 * The plain timetable pair is png, while the timetable_record pair nested between its two entries
 * is webp.
 */
internal val Res.drawable.tab_timetable_normal: DrawableResource by lazy {
      DrawableResource("drawable:tab_timetable_normal",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "${MD}drawable-xhdpi/tab_timetable_normal.png", -1, -1),
    )
  )
}

/**
 * Comes before tab_timetable_select in alphabetical order, because record sorts ahead of select,
 * and the collector keeps that order.
 */
internal val Res.drawable.tab_timetable_record_normal: DrawableResource by lazy {
      DrawableResource("drawable:tab_timetable_record_normal",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "${MD}drawable-xhdpi/tab_timetable_record_normal.webp", -1, -1),
    )
  )
}

/**
 * Webp, like tab_timetable_record_normal. Its path is
 * drawable-xhdpi/tab_timetable_record_select.webp under MD.
 */
internal val Res.drawable.tab_timetable_record_select: DrawableResource by lazy {
      DrawableResource("drawable:tab_timetable_record_select",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "${MD}drawable-xhdpi/tab_timetable_record_select.webp", -1, -1),
    )
  )
}

/**
 * Last drawable in both declaration order and collector order.
 */
internal val Res.drawable.tab_timetable_select: DrawableResource by lazy {
      DrawableResource("drawable:tab_timetable_select",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "${MD}drawable-xhdpi/tab_timetable_select.png", -1, -1),
    )
  )
}

/**
 * Puts each of the 22 drawables under its bare name, so map keys lack the drawable: prefix that
 * the ids carry; for example, the key search maps to the id drawable:search. put replaces any
 * earlier value under the same key. Calling it needs the InternalResourceApi opt-in, which
 * allDrawableResources provides.
 */
@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  // Reading Res.drawable.customer_down here triggers its lazy construction if it has not been
  // built yet.
  map.put("customer_down", Res.drawable.customer_down)
  map.put("customer_sort", Res.drawable.customer_sort)
  map.put("customer_up", Res.drawable.customer_up)
  map.put("search", Res.drawable.search)
  map.put("tab_call_normal", Res.drawable.tab_call_normal)
  map.put("tab_call_select", Res.drawable.tab_call_select)
  map.put("tab_customer_normal", Res.drawable.tab_customer_normal)
  map.put("tab_customer_select", Res.drawable.tab_customer_select)
  map.put("tab_data_normal", Res.drawable.tab_data_normal)
  map.put("tab_data_select", Res.drawable.tab_data_select)
  map.put("tab_personal_normal", Res.drawable.tab_personal_normal)
  map.put("tab_personal_select", Res.drawable.tab_personal_select)
  map.put("tab_reward_normal", Res.drawable.tab_reward_normal)
  map.put("tab_reward_select", Res.drawable.tab_reward_select)
  map.put("tab_screen_normal", Res.drawable.tab_screen_normal)
  map.put("tab_screen_select", Res.drawable.tab_screen_select)
  map.put("tab_students_normal", Res.drawable.tab_students_normal)
  map.put("tab_students_select", Res.drawable.tab_students_select)
  map.put("tab_timetable_normal", Res.drawable.tab_timetable_normal)
  map.put("tab_timetable_record_normal", Res.drawable.tab_timetable_record_normal)
  map.put("tab_timetable_record_select", Res.drawable.tab_timetable_record_select)
  // A new drawable needs both a property above and a put here. Without the put it can still be
  // reached directly but is missing from allDrawableResources.
  map.put("tab_timetable_select", Res.drawable.tab_timetable_select)
}
