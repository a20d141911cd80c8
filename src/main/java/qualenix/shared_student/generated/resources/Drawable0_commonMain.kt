/*
 * Declares the module's drawable images as lazily built extension properties on Res.drawable, each
 * a DrawableResource whose single variant points at one file under the module's resource folder.
 * Nothing is created until a property is first read; the Kotlin lazy delegate then builds it once
 * and returns the same instance afterwards. The collector at the end reads every property in turn,
 * so calling it builds all of them and gives Res.allDrawableResources a name-to-resource lookup
 * for code that only has a name string.
 */
@file:OptIn(InternalResourceApi::class)

package qualenix.shared_student.generated.resources

import org.jetbrains.compose.resources.DensityQualifier
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * Path prefix used by every file path below; it is the same literal that Res.readBytes and
 * Res.getUri prepend, so a path built here and one passed there resolve to the same folder, and
 * the two must change together.
 */
private const val MD: String = "composeResources/qualenix.shared_student.generated.resources/"

/**
 * Every property follows this shape: it is lazy, so the set and its item are allocated on first
 * access only, and it is the getter of an extension property on the drawable object, so callers
 * write Res.drawable.back.
 */
internal val Res.drawable.back: DrawableResource by lazy {
  // The first argument is the id "drawable:" plus the name. The set holds one ResourceItem with
  // the XHDPI qualifier, the file path and -1 for its offset and size. As the only variant listed,
  // it is the one available on any screen density.
  DrawableResource(
    "drawable:back",
    setOf(
      ResourceItem(
      setOf(DensityQualifier.XHDPI),
      "${MD}drawable-xhdpi/back.webp", -1, -1)
    )
  )
}

internal val Res.drawable.playback_mark: DrawableResource by lazy {
  DrawableResource(
    "drawable:playback_mark",
    setOf(
      ResourceItem(
      setOf(DensityQualifier.XHDPI),
      "${MD}drawable-xhdpi/playback_mark.webp", -1, -1)
    )
  )
}

internal val Res.drawable.points_account: DrawableResource by lazy {
  DrawableResource(
    "drawable:points_account",
    setOf(
      ResourceItem(
      setOf(DensityQualifier.XHDPI),
      "${MD}drawable-xhdpi/points_account.webp", -1, -1)
    )
  )
}

internal val Res.drawable.points_bg_sub: DrawableResource by lazy {
  DrawableResource(
    "drawable:points_bg_sub",
    setOf(
      ResourceItem(
      setOf(DensityQualifier.XHDPI),
      "${MD}drawable-xhdpi/points_bg_sub.webp", -1, -1)
    )
  )
}

internal val Res.drawable.points_count_mark: DrawableResource by lazy {
  DrawableResource(
    "drawable:points_count_mark",
    setOf(
      ResourceItem(
      setOf(DensityQualifier.XHDPI),
      "${MD}drawable-xhdpi/points_count_mark.webp", -1, -1)
    )
  )
}

internal val Res.drawable.points_password: DrawableResource by lazy {
  DrawableResource(
    "drawable:points_password",
    setOf(
      ResourceItem(
      setOf(DensityQualifier.XHDPI),
      "${MD}drawable-xhdpi/points_password.webp", -1, -1)
    )
  )
}

internal val Res.drawable.pwd_bg: DrawableResource by lazy {
  DrawableResource(
    "drawable:pwd_bg",
    setOf(
      ResourceItem(
      setOf(DensityQualifier.XHDPI),
      "${MD}drawable-xhdpi/pwd_bg.webp", -1, -1)
    )
  )
}

internal val Res.drawable.pwd_code: DrawableResource by lazy {
  DrawableResource(
    "drawable:pwd_code",
    setOf(
      ResourceItem(
      setOf(DensityQualifier.XHDPI),
      "${MD}drawable-xhdpi/pwd_code.webp", -1, -1)
    )
  )
}

/**
 * Unlike its neighbours, this entry names a .png file rather than a .webp one; the extension in
 * the path must match the file actually packaged.
 */
internal val Res.drawable.pwd_logo: DrawableResource by lazy {
  DrawableResource(
    "drawable:pwd_logo",
    setOf(
      ResourceItem(
      setOf(DensityQualifier.XHDPI),
      "${MD}drawable-xhdpi/pwd_logo.png", -1, -1)
    )
  )
}

internal val Res.drawable.pwd_phone: DrawableResource by lazy {
  DrawableResource(
    "drawable:pwd_phone",
    setOf(
      ResourceItem(
      setOf(DensityQualifier.XHDPI),
      "${MD}drawable-xhdpi/pwd_phone.webp", -1, -1)
    )
  )
}

internal val Res.drawable.pwd_pwd: DrawableResource by lazy {
  DrawableResource(
    "drawable:pwd_pwd",
    setOf(
      ResourceItem(
      setOf(DensityQualifier.XHDPI),
      "${MD}drawable-xhdpi/pwd_pwd.webp", -1, -1)
    )
  )
}

internal val Res.drawable.reward_mark: DrawableResource by lazy {
  DrawableResource(
    "drawable:reward_mark",
    setOf(
      ResourceItem(
      setOf(DensityQualifier.XHDPI),
      "${MD}drawable-xhdpi/reward_mark.webp", -1, -1)
    )
  )
}

internal val Res.drawable.timetable_handout: DrawableResource by lazy {
  DrawableResource(
    "drawable:timetable_handout",
    setOf(
      ResourceItem(
      setOf(DensityQualifier.XHDPI),
      "${MD}drawable-xhdpi/timetable_handout.webp", -1, -1)
    )
  )
}

internal val Res.drawable.timetable_left: DrawableResource by lazy {
  DrawableResource(
    "drawable:timetable_left",
    setOf(
      ResourceItem(
      setOf(DensityQualifier.XHDPI),
      "${MD}drawable-xhdpi/timetable_left.webp", -1, -1)
    )
  )
}

internal val Res.drawable.timetable_play_await: DrawableResource by lazy {
  DrawableResource(
    "drawable:timetable_play_await",
    setOf(
      ResourceItem(
      setOf(DensityQualifier.XHDPI),
      "${MD}drawable-xhdpi/timetable_play_await.webp", -1, -1)
    )
  )
}

internal val Res.drawable.timetable_play_back: DrawableResource by lazy {
  DrawableResource(
    "drawable:timetable_play_back",
    setOf(
      ResourceItem(
      setOf(DensityQualifier.XHDPI),
      "${MD}drawable-xhdpi/timetable_play_back.webp", -1, -1)
    )
  )
}

internal val Res.drawable.timetable_play_generation: DrawableResource by lazy {
  DrawableResource(
    "drawable:timetable_play_generation",
    setOf(
      ResourceItem(
      setOf(DensityQualifier.XHDPI),
      "${MD}drawable-xhdpi/timetable_play_generation.webp", -1, -1)
    )
  )
}

internal val Res.drawable.timetable_playing: DrawableResource by lazy {
  DrawableResource(
    "drawable:timetable_playing",
    setOf(
      ResourceItem(
      setOf(DensityQualifier.XHDPI),
      "${MD}drawable-xhdpi/timetable_playing.webp", -1, -1)
    )
  )
}

internal val Res.drawable.timetable_record: DrawableResource by lazy {
  DrawableResource(
    "drawable:timetable_record",
    setOf(
      ResourceItem(
      setOf(DensityQualifier.XHDPI),
      "${MD}drawable-xhdpi/timetable_record.webp", -1, -1)
    )
  )
}

internal val Res.drawable.timetable_right: DrawableResource by lazy {
  DrawableResource(
    "drawable:timetable_right",
    setOf(
      ResourceItem(
      setOf(DensityQualifier.XHDPI),
      "${MD}drawable-xhdpi/timetable_right.webp", -1, -1)
    )
  )
}

internal val Res.drawable.tip: DrawableResource by lazy {
  DrawableResource(
    "drawable:tip",
    setOf(
      ResourceItem(
      setOf(DensityQualifier.XHDPI),
      "${MD}drawable-xhdpi/tip.webp", -1, -1)
    )
  )
}

/**
 * Puts all 21 drawables into the caller's map, keyed by the bare resource name without the
 * "drawable:" prefix used in the ids. Reading each property here triggers its lazy construction,
 * so every resource exists once this returns. The keys are distinct, but map.put overwrites, so an
 * entry with the same name already in the passed map would be replaced.
 */
@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  // Entries are added in alphabetical order of name; the order only matters when iterating an
  // insertion-ordered map such as the one mutableMapOf returns.
  map.put("back", Res.drawable.back)
  map.put("playback_mark", Res.drawable.playback_mark)
  map.put("points_account", Res.drawable.points_account)
  map.put("points_bg_sub", Res.drawable.points_bg_sub)
  map.put("points_count_mark", Res.drawable.points_count_mark)
  map.put("points_password", Res.drawable.points_password)
  map.put("pwd_bg", Res.drawable.pwd_bg)
  map.put("pwd_code", Res.drawable.pwd_code)
  map.put("pwd_logo", Res.drawable.pwd_logo)
  map.put("pwd_phone", Res.drawable.pwd_phone)
  map.put("pwd_pwd", Res.drawable.pwd_pwd)
  map.put("reward_mark", Res.drawable.reward_mark)
  map.put("timetable_handout", Res.drawable.timetable_handout)
  map.put("timetable_left", Res.drawable.timetable_left)
  map.put("timetable_play_await", Res.drawable.timetable_play_await)
  map.put("timetable_play_back", Res.drawable.timetable_play_back)
  map.put("timetable_play_generation", Res.drawable.timetable_play_generation)
  map.put("timetable_playing", Res.drawable.timetable_playing)
  map.put("timetable_record", Res.drawable.timetable_record)
  map.put("timetable_right", Res.drawable.timetable_right)
  // A drawable added above must also get a put line here, or it is absent from
  // Res.allDrawableResources though still reachable through its property.
  map.put("tip", Res.drawable.tip)
}
