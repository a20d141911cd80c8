/*
 * Declares this module's drawables as lazily created extension properties on Res.drawable, and
 * registers them by name in a map the caller supplies. On first read, each property builds a
 * DrawableResource whose id is "drawable:" plus its name. Its single variant is an XHDPI file
 * under the module's resource folder. The collector reads every property in turn, which forces all
 * of them to be built. That is the only way they reach the map in Res.allDrawableResources.
 */
@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package qualenix.shared_teacher.generated.resources

import org.jetbrains.compose.resources.DensityQualifier.XHDPI
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * This is the shared path prefix, and it equals the prefix that Res.readBytes and Res.getUri
 * prepend, so an item path minus MD is what those functions expect. Example: data_download
 * resolves to
 * composeResources/qualenix.shared_teacher.generated.resources/drawable-xhdpi/data_download.webp.
 */
private const val MD = "composeResources/qualenix.shared_teacher.generated.resources/"

/**
 * The resource is built once on first access and then cached by lazy. Only an XHDPI variant is
 * listed, so every lookup of this resource names the same webp file.
 */
internal val Res.drawable.data_download: DrawableResource by lazy {
      DrawableResource("drawable:data_download", setOf(
          ResourceItem(setOf(XHDPI), "${MD}drawable-xhdpi/data_download.webp", -1, -1),
      ))
    }

internal val Res.drawable.data_preview: DrawableResource by lazy {
      DrawableResource("drawable:data_preview", setOf(
          ResourceItem(setOf(XHDPI), "${MD}drawable-xhdpi/data_preview.webp", -1, -1),
      ))
    }

internal val Res.drawable.data_share: DrawableResource by lazy {
      DrawableResource("drawable:data_share", setOf(
          ResourceItem(setOf(XHDPI), "${MD}drawable-xhdpi/data_share.webp", -1, -1),
      ))
    }

/**
 * File extensions differ per drawable. This one, the other handout images, named_class_status,
 * named_class_status_no and timetable_setting point to png files, and the rest point to webp.
 * Renaming or converting an image means editing its path here.
 */
internal val Res.drawable.handout_folder: DrawableResource by lazy {
      DrawableResource("drawable:handout_folder", setOf(
          ResourceItem(setOf(XHDPI), "${MD}drawable-xhdpi/handout_folder.png", -1, -1),
      ))
    }

internal val Res.drawable.handout_grid: DrawableResource by lazy {
      DrawableResource("drawable:handout_grid", setOf(
          ResourceItem(setOf(XHDPI), "${MD}drawable-xhdpi/handout_grid.png", -1, -1),
      ))
    }

internal val Res.drawable.handout_list: DrawableResource by lazy {
      DrawableResource("drawable:handout_list", setOf(
          ResourceItem(setOf(XHDPI), "${MD}drawable-xhdpi/handout_list.png", -1, -1),
      ))
    }

internal val Res.drawable.handout_pdf: DrawableResource by lazy {
      DrawableResource("drawable:handout_pdf", setOf(
          ResourceItem(setOf(XHDPI), "${MD}drawable-xhdpi/handout_pdf.png", -1, -1),
      ))
    }

internal val Res.drawable.handout_sort: DrawableResource by lazy {
      DrawableResource("drawable:handout_sort", setOf(
          ResourceItem(setOf(XHDPI), "${MD}drawable-xhdpi/handout_sort.png", -1, -1),
      ))
    }

/**
 * The id string must stay "drawable:" plus the property name. The collector keys the map by the
 * plain name, so the id and the key differ only by that prefix.
 */
internal val Res.drawable.named_checkbox_disable: DrawableResource by lazy {
      DrawableResource("drawable:named_checkbox_disable", setOf(
          ResourceItem(setOf(XHDPI), "${MD}drawable-xhdpi/named_checkbox_disable.webp", -1, -1),
      ))
    }

internal val Res.drawable.named_checkbox_selected: DrawableResource by lazy {
      DrawableResource("drawable:named_checkbox_selected", setOf(
          ResourceItem(setOf(XHDPI), "${MD}drawable-xhdpi/named_checkbox_selected.webp", -1, -1),
      ))
    }

internal val Res.drawable.named_checkbox_unselected: DrawableResource by lazy {
      DrawableResource("drawable:named_checkbox_unselected", setOf(
          ResourceItem(setOf(XHDPI), "${MD}drawable-xhdpi/named_checkbox_unselected.webp", -1, -1),
      ))
    }

internal val Res.drawable.named_class_status: DrawableResource by lazy {
      DrawableResource("drawable:named_class_status", setOf(
          ResourceItem(setOf(XHDPI), "${MD}drawable-xhdpi/named_class_status.png", -1, -1),
      ))
    }

/**
 * Its name extends named_class_status, but it is an independent resource with its own id and file.
 * The two never share a ResourceItem.
 */
internal val Res.drawable.named_class_status_no: DrawableResource by lazy {
      DrawableResource("drawable:named_class_status_no", setOf(
          ResourceItem(setOf(XHDPI), "${MD}drawable-xhdpi/named_class_status_no.png", -1, -1),
      ))
    }

internal val Res.drawable.named_teacher: DrawableResource by lazy {
      DrawableResource("drawable:named_teacher", setOf(
          ResourceItem(setOf(XHDPI), "${MD}drawable-xhdpi/named_teacher.webp", -1, -1),
      ))
    }

internal val Res.drawable.named_time: DrawableResource by lazy {
      DrawableResource("drawable:named_time", setOf(
          ResourceItem(setOf(XHDPI), "${MD}drawable-xhdpi/named_time.webp", -1, -1),
      ))
    }

internal val Res.drawable.points_bg_sub: DrawableResource by lazy {
      DrawableResource("drawable:points_bg_sub", setOf(
          ResourceItem(setOf(XHDPI), "${MD}drawable-xhdpi/points_bg_sub.webp", -1, -1),
      ))
    }

internal val Res.drawable.radio_check: DrawableResource by lazy {
      DrawableResource("drawable:radio_check", setOf(
          ResourceItem(setOf(XHDPI), "${MD}drawable-xhdpi/radio_check.webp", -1, -1),
      ))
    }

internal val Res.drawable.radio_normal: DrawableResource by lazy {
      DrawableResource("drawable:radio_normal", setOf(
          ResourceItem(setOf(XHDPI), "${MD}drawable-xhdpi/radio_normal.webp", -1, -1),
      ))
    }

internal val Res.drawable.reward_mark: DrawableResource by lazy {
      DrawableResource("drawable:reward_mark", setOf(
          ResourceItem(setOf(XHDPI), "${MD}drawable-xhdpi/reward_mark.webp", -1, -1),
      ))
    }

internal val Res.drawable.students_filter: DrawableResource by lazy {
      DrawableResource("drawable:students_filter", setOf(
          ResourceItem(setOf(XHDPI), "${MD}drawable-xhdpi/students_filter.webp", -1, -1),
      ))
    }

internal val Res.drawable.timetable_detail_true: DrawableResource by lazy {
      DrawableResource("drawable:timetable_detail_true", setOf(
          ResourceItem(setOf(XHDPI), "${MD}drawable-xhdpi/timetable_detail_true.webp", -1, -1),
      ))
    }

internal val Res.drawable.timetable_left: DrawableResource by lazy {
      DrawableResource("drawable:timetable_left", setOf(
          ResourceItem(setOf(XHDPI), "${MD}drawable-xhdpi/timetable_left.webp", -1, -1),
      ))
    }

internal val Res.drawable.timetable_right: DrawableResource by lazy {
      DrawableResource("drawable:timetable_right", setOf(
          ResourceItem(setOf(XHDPI), "${MD}drawable-xhdpi/timetable_right.webp", -1, -1),
      ))
    }

internal val Res.drawable.timetable_setting: DrawableResource by lazy {
      DrawableResource("drawable:timetable_setting", setOf(
          ResourceItem(setOf(XHDPI), "${MD}drawable-xhdpi/timetable_setting.png", -1, -1),
      ))
    }

/**
 * This is the last declared drawable. Adding another needs a new property like this one plus a
 * matching put in the collector, or it will be missing from Res.allDrawableResources.
 */
internal val Res.drawable.timetable_week: DrawableResource by lazy {
      DrawableResource("drawable:timetable_week", setOf(
          ResourceItem(setOf(XHDPI), "${MD}drawable-xhdpi/timetable_week.webp", -1, -1),
      ))
    }

// Registers every drawable of this source set under its plain name.
@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  // Reading Res.drawable.data_download here runs its lazy initializer, so after this call every
  // drawable declared above has been built.
  map.put("data_download", Res.drawable.data_download)
  map.put("data_preview", Res.drawable.data_preview)
  map.put("data_share", Res.drawable.data_share)
  map.put("handout_folder", Res.drawable.handout_folder)
  map.put("handout_grid", Res.drawable.handout_grid)
  map.put("handout_list", Res.drawable.handout_list)
  map.put("handout_pdf", Res.drawable.handout_pdf)
  map.put("handout_sort", Res.drawable.handout_sort)
  // Lookup example: allDrawableResources["named_checkbox_disable"] returns this resource, while
  // the key "drawable:named_checkbox_disable" finds nothing.
  map.put("named_checkbox_disable", Res.drawable.named_checkbox_disable)
  map.put("named_checkbox_selected", Res.drawable.named_checkbox_selected)
  map.put("named_checkbox_unselected", Res.drawable.named_checkbox_unselected)
  map.put("named_class_status", Res.drawable.named_class_status)
  map.put("named_class_status_no", Res.drawable.named_class_status_no)
  map.put("named_teacher", Res.drawable.named_teacher)
  map.put("named_time", Res.drawable.named_time)
  map.put("points_bg_sub", Res.drawable.points_bg_sub)
  map.put("radio_check", Res.drawable.radio_check)
  map.put("radio_normal", Res.drawable.radio_normal)
  map.put("reward_mark", Res.drawable.reward_mark)
  map.put("students_filter", Res.drawable.students_filter)
  map.put("timetable_detail_true", Res.drawable.timetable_detail_true)
  map.put("timetable_left", Res.drawable.timetable_left)
  map.put("timetable_right", Res.drawable.timetable_right)
  map.put("timetable_setting", Res.drawable.timetable_setting)
  // put replaces an existing entry, so a repeated name would keep only the later resource. Every
  // name here is distinct, which gives 25 entries.
  map.put("timetable_week", Res.drawable.timetable_week)
}
