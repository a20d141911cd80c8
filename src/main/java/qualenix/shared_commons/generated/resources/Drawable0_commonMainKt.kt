/*
 * Declares one hundred image handles, each an extension property on Res.drawable that wraps one
 * image file under the shared MD prefix, plus a collector that copies every handle into a map the
 * caller supplies, keyed by bare name. No handle is built when the file loads: each
 * DrawableResource is created on its first read and then reused. The collector reads every
 * property in turn, so one call to it builds all hundred objects. The file-wide opt-in lets these
 * declarations call constructors marked with InternalResourceApi without marking each one. For
 * every image, the property name, the id suffix, the file's base name and the map key are the same
 * word.
 */
@file:OptIn(InternalResourceApi::class)

package qualenix.shared_commons.generated.resources

import org.jetbrains.compose.resources.DensityQualifier
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * Shared path prefix for every file below. The trailing slash matters because each path appends a
 * folder name straight after it. For example, "${MD}drawable-xhdpi/back_icon.webp" becomes
 * "composeResources/qualenix.shared_commons.generated.resources/drawable-xhdpi/back_icon.webp".
 * If this value changes, every path in the file moves with it, so the folder on disk has to move
 * too.
 */
private const val MD: String = "composeResources/qualenix.shared_commons.generated.resources/"

/**
 * The lazy delegate is a single top-level instance for this property, not one per receiver, so
 * every read of back_icon after the first returns the same DrawableResource. Kotlin's default lazy
 * mode synchronizes the first build, so two threads that read it first at the same moment still
 * get one shared object. The object stays referenced for as long as the class holding the delegate
 * is loaded.
 */
internal val Res.drawable.back_icon: DrawableResource by lazy {
      // Builds the handle from an id and a set of variants. The id is "drawable:" followed by the
      // name, giving "drawable:back_icon" here. The set holds exactly one ResourceItem, which
      // pairs a single XHDPI qualifier with the file path. The two trailing -1 arguments are the
      // same in all hundred entries.
      DrawableResource(
    "drawable:back_icon",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/back_icon.webp", -1, -1),
    )
)
    }

/**
 * base_filter_down and base_filter_up use .png, while back_icon uses .webp. The extension is
 * copied into the path as plain text, so renaming or re-encoding the file on disk needs the same
 * edit here. The compiler sees only a string, so a mismatch shows up only when the bytes are read.
 */
internal val Res.drawable.base_filter_down: DrawableResource by lazy {
      DrawableResource(
    "drawable:base_filter_down",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/base_filter_down.png", -1, -1),
    )
)
    }

/**
 * This is a separate property with its own lazy cache, so reading base_filter_up never builds
 * base_filter_down, and the reverse is also true.
 */
internal val Res.drawable.base_filter_up: DrawableResource by lazy {
      DrawableResource(
    "drawable:base_filter_up",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/base_filter_up.png", -1, -1),
    )
)
    }

/**
 * The set has one item, so there is no variant for any other density. Screens of every density are
 * given this same XHDPI file.
 */
internal val Res.drawable.bg_sub: DrawableResource by lazy {
      DrawableResource(
    "drawable:bg_sub",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/bg_sub.webp", -1, -1),
    )
)
    }

/**
 * To add another density for this image, add a second ResourceItem to this same set rather than a
 * new property. For example, add setOf(DensityQualifier.XXHDPI) with
 * "${MD}drawable-xxhdpi/data_collect_normal.webp". The id and the map key stay unchanged.
 */
internal val Res.drawable.data_collect_normal: DrawableResource by lazy {
      DrawableResource(
    "drawable:data_collect_normal",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/data_collect_normal.webp", -1, -1),
    )
)
    }

internal val Res.drawable.data_collect_select: DrawableResource by lazy {
      DrawableResource(
    "drawable:data_collect_select",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/data_collect_select.webp", -1, -1),
    )
)
    }

internal val Res.drawable.data_download: DrawableResource by lazy {
      DrawableResource(
    "drawable:data_download",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/data_download.webp", -1, -1),
    )
)
    }

internal val Res.drawable.data_feedback: DrawableResource by lazy {
      DrawableResource(
    "drawable:data_feedback",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/data_feedback.webp", -1, -1),
    )
)
    }

internal val Res.drawable.data_feedback_mark: DrawableResource by lazy {
      DrawableResource(
    "drawable:data_feedback_mark",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/data_feedback_mark.webp", -1, -1),
    )
)
    }

/**
 * The internal modifier limits these handles to the declaring module. Code in other modules cannot
 * name Res.drawable.data_item directly, even though the file itself sits in the shared asset
 * folder.
 */
internal val Res.drawable.data_item: DrawableResource by lazy {
      DrawableResource(
    "drawable:data_item",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/data_item.webp", -1, -1),
    )
)
    }

internal val Res.drawable.data_pdf: DrawableResource by lazy {
      DrawableResource(
    "drawable:data_pdf",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/data_pdf.webp", -1, -1),
    )
)
    }

internal val Res.drawable.data_preview: DrawableResource by lazy {
      DrawableResource(
    "drawable:data_preview",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/data_preview.webp", -1, -1),
    )
)
    }

/**
 * If this constructor call threw, Kotlin's lazy would store no value and run the block again on
 * the next read, so a failure is not cached.
 */
internal val Res.drawable.data_share: DrawableResource by lazy {
      DrawableResource(
    "drawable:data_share",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/data_share.webp", -1, -1),
    )
)
    }

internal val Res.drawable.data_word: DrawableResource by lazy {
      DrawableResource(
    "drawable:data_word",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/data_word.webp", -1, -1),
    )
)
    }

/**
 * dialog_close points at a .png file, yet its id is still "drawable:dialog_close". The file format
 * appears only in the path and never in the id or the map key, so changing the format touches just
 * the path string.
 */
internal val Res.drawable.dialog_close: DrawableResource by lazy {
      DrawableResource(
    "drawable:dialog_close",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/dialog_close.png", -1, -1),
    )
)
    }

/**
 * empty is an ordinary identifier here. It follows the same rule as its neighbours: the id is
 * "drawable:empty", the file is drawable-xhdpi/empty.webp, and the collector puts it under the key
 * "empty".
 */
internal val Res.drawable.empty: DrawableResource by lazy {
      DrawableResource(
    "drawable:empty",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/empty.webp", -1, -1),
    )
)
    }

internal val Res.drawable.expand_down: DrawableResource by lazy {
      DrawableResource(
    "drawable:expand_down",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/expand_down.webp", -1, -1),
    )
)
    }

internal val Res.drawable.expand_up: DrawableResource by lazy {
      DrawableResource(
    "drawable:expand_up",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/expand_up.webp", -1, -1),
    )
)
    }

internal val Res.drawable.honour_down: DrawableResource by lazy {
      DrawableResource(
    "drawable:honour_down",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/honour_down.webp", -1, -1),
    )
)
    }

internal val Res.drawable.honour_honour: DrawableResource by lazy {
      DrawableResource(
    "drawable:honour_honour",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/honour_honour.webp", -1, -1),
    )
)
    }

internal val Res.drawable.honour_school: DrawableResource by lazy {
      DrawableResource(
    "drawable:honour_school",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/honour_school.webp", -1, -1),
    )
)
    }

/**
 * honour_subject is the only .png among the five honour_* entries; the other four point at .webp
 * files.
 */
internal val Res.drawable.honour_subject: DrawableResource by lazy {
      DrawableResource(
    "drawable:honour_subject",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/honour_subject.png", -1, -1),
    )
)
    }

internal val Res.drawable.honour_up: DrawableResource by lazy {
      DrawableResource(
    "drawable:honour_up",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/honour_up.webp", -1, -1),
    )
)
    }

/**
 * img_album and img_camera point at .png files, while img_delete, img_err and img_upload use
 * .webp. Check the extension of each file on its own when replacing images in this group.
 */
internal val Res.drawable.img_album: DrawableResource by lazy {
      DrawableResource(
    "drawable:img_album",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/img_album.png", -1, -1),
    )
)
    }

internal val Res.drawable.img_camera: DrawableResource by lazy {
      DrawableResource(
    "drawable:img_camera",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/img_camera.png", -1, -1),
    )
)
    }

internal val Res.drawable.img_delete: DrawableResource by lazy {
      DrawableResource(
    "drawable:img_delete",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/img_delete.webp", -1, -1),
    )
)
    }

internal val Res.drawable.img_err: DrawableResource by lazy {
      DrawableResource(
    "drawable:img_err",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/img_err.webp", -1, -1),
    )
)
    }

internal val Res.drawable.img_upload: DrawableResource by lazy {
      DrawableResource(
    "drawable:img_upload",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/img_upload.webp", -1, -1),
    )
)
    }

/**
 * This opens a block of thirty frames, loading0 to loading29. Their only variant is XXHDPI, and
 * their files sit in drawable-xxhdpi, not drawable-xhdpi. The qualifier and the folder name change
 * together. For example, "${MD}drawable-xxhdpi/loading0.png" becomes
 * "composeResources/qualenix.shared_commons.generated.resources/drawable-xxhdpi/loading0.png"
 * tagged XXHDPI. If only one of the two is edited, the file is tagged with a density its folder
 * does not name.
 */
internal val Res.drawable.loading0: DrawableResource by lazy {
      DrawableResource(
    "drawable:loading0",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/loading0.png", -1, -1),
    )
)
    }

internal val Res.drawable.loading1: DrawableResource by lazy {
      DrawableResource(
    "drawable:loading1",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/loading1.png", -1, -1),
    )
)
    }

/**
 * Declarations follow string order, not number order. loading10 to loading19 come straight after
 * loading1, and loading2 comes after loading19. Code that needs the frames in number order should
 * build the name from the index, for example "loading" + i for i in 0..29, rather than rely on
 * where a frame is declared.
 */
internal val Res.drawable.loading10: DrawableResource by lazy {
      DrawableResource(
    "drawable:loading10",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/loading10.png", -1, -1),
    )
)
    }

internal val Res.drawable.loading11: DrawableResource by lazy {
      DrawableResource(
    "drawable:loading11",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/loading11.png", -1, -1),
    )
)
    }

internal val Res.drawable.loading12: DrawableResource by lazy {
      DrawableResource(
    "drawable:loading12",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/loading12.png", -1, -1),
    )
)
    }

internal val Res.drawable.loading13: DrawableResource by lazy {
      DrawableResource(
    "drawable:loading13",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/loading13.png", -1, -1),
    )
)
    }

internal val Res.drawable.loading14: DrawableResource by lazy {
      DrawableResource(
    "drawable:loading14",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/loading14.png", -1, -1),
    )
)
    }

internal val Res.drawable.loading15: DrawableResource by lazy {
      DrawableResource(
    "drawable:loading15",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/loading15.png", -1, -1),
    )
)
    }

internal val Res.drawable.loading16: DrawableResource by lazy {
      DrawableResource(
    "drawable:loading16",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/loading16.png", -1, -1),
    )
)
    }

internal val Res.drawable.loading17: DrawableResource by lazy {
      DrawableResource(
    "drawable:loading17",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/loading17.png", -1, -1),
    )
)
    }

internal val Res.drawable.loading18: DrawableResource by lazy {
      DrawableResource(
    "drawable:loading18",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/loading18.png", -1, -1),
    )
)
    }

internal val Res.drawable.loading19: DrawableResource by lazy {
      DrawableResource(
    "drawable:loading19",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/loading19.png", -1, -1),
    )
)
    }

/**
 * Frame numbers run from 0 to 29 with no gaps. To keep the string order, a new loading30 would go
 * after loading3 and before loading4, because "loading3" is a prefix of "loading30" and
 * "loading30" sorts before "loading4".
 */
internal val Res.drawable.loading2: DrawableResource by lazy {
      DrawableResource(
    "drawable:loading2",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/loading2.png", -1, -1),
    )
)
    }

internal val Res.drawable.loading20: DrawableResource by lazy {
      DrawableResource(
    "drawable:loading20",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/loading20.png", -1, -1),
    )
)
    }

internal val Res.drawable.loading21: DrawableResource by lazy {
      DrawableResource(
    "drawable:loading21",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/loading21.png", -1, -1),
    )
)
    }

internal val Res.drawable.loading22: DrawableResource by lazy {
      DrawableResource(
    "drawable:loading22",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/loading22.png", -1, -1),
    )
)
    }

internal val Res.drawable.loading23: DrawableResource by lazy {
      DrawableResource(
    "drawable:loading23",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/loading23.png", -1, -1),
    )
)
    }

internal val Res.drawable.loading24: DrawableResource by lazy {
      DrawableResource(
    "drawable:loading24",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/loading24.png", -1, -1),
    )
)
    }

internal val Res.drawable.loading25: DrawableResource by lazy {
      DrawableResource(
    "drawable:loading25",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/loading25.png", -1, -1),
    )
)
    }

internal val Res.drawable.loading26: DrawableResource by lazy {
      DrawableResource(
    "drawable:loading26",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/loading26.png", -1, -1),
    )
)
    }

internal val Res.drawable.loading27: DrawableResource by lazy {
      DrawableResource(
    "drawable:loading27",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/loading27.png", -1, -1),
    )
)
    }

internal val Res.drawable.loading28: DrawableResource by lazy {
      DrawableResource(
    "drawable:loading28",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/loading28.png", -1, -1),
    )
)
    }

internal val Res.drawable.loading29: DrawableResource by lazy {
      DrawableResource(
    "drawable:loading29",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/loading29.png", -1, -1),
    )
)
    }

internal val Res.drawable.loading3: DrawableResource by lazy {
      DrawableResource(
    "drawable:loading3",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/loading3.png", -1, -1),
    )
)
    }

internal val Res.drawable.loading4: DrawableResource by lazy {
      DrawableResource(
    "drawable:loading4",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/loading4.png", -1, -1),
    )
)
    }

internal val Res.drawable.loading5: DrawableResource by lazy {
      DrawableResource(
    "drawable:loading5",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/loading5.png", -1, -1),
    )
)
    }

internal val Res.drawable.loading6: DrawableResource by lazy {
      DrawableResource(
    "drawable:loading6",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/loading6.png", -1, -1),
    )
)
    }

internal val Res.drawable.loading7: DrawableResource by lazy {
      DrawableResource(
    "drawable:loading7",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/loading7.png", -1, -1),
    )
)
    }

internal val Res.drawable.loading8: DrawableResource by lazy {
      DrawableResource(
    "drawable:loading8",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/loading8.png", -1, -1),
    )
)
    }

/**
 * loading9 ends the XXHDPI block. Every entry after it returns to XHDPI and drawable-xhdpi paths.
 */
internal val Res.drawable.loading9: DrawableResource by lazy {
      DrawableResource(
    "drawable:loading9",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/loading9.png", -1, -1),
    )
)
    }

internal val Res.drawable.login_account: DrawableResource by lazy {
      DrawableResource(
    "drawable:login_account",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/login_account.webp", -1, -1),
    )
)
    }

internal val Res.drawable.login_bg: DrawableResource by lazy {
      DrawableResource(
    "drawable:login_bg",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/login_bg.webp", -1, -1),
    )
)
    }

/**
 * login_logo is the only .png among the six login_* entries; the rest use .webp.
 */
internal val Res.drawable.login_logo: DrawableResource by lazy {
      DrawableResource(
    "drawable:login_logo",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/login_logo.png", -1, -1),
    )
)
    }

internal val Res.drawable.login_password: DrawableResource by lazy {
      DrawableResource(
    "drawable:login_password",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/login_password.webp", -1, -1),
    )
)
    }

/**
 * login_radio_check and login_radio_normal are two independent resources, each with its own id and
 * file. Reading one does not build or cache the other.
 */
internal val Res.drawable.login_radio_check: DrawableResource by lazy {
      DrawableResource(
    "drawable:login_radio_check",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/login_radio_check.webp", -1, -1),
    )
)
    }

internal val Res.drawable.login_radio_normal: DrawableResource by lazy {
      DrawableResource(
    "drawable:login_radio_normal",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/login_radio_normal.webp", -1, -1),
    )
)
    }

/**
 * This starts nineteen personal_* entries. All of them use the XHDPI qualifier and the
 * drawable-xhdpi folder.
 */
internal val Res.drawable.personal_about: DrawableResource by lazy {
      DrawableResource(
    "drawable:personal_about",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/personal_about.webp", -1, -1),
    )
)
    }

internal val Res.drawable.personal_accident: DrawableResource by lazy {
      DrawableResource(
    "drawable:personal_accident",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/personal_accident.webp", -1, -1),
    )
)
    }

internal val Res.drawable.personal_change_password: DrawableResource by lazy {
      DrawableResource(
    "drawable:personal_change_password",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/personal_change_password.webp", -1, -1),
    )
)
    }

internal val Res.drawable.personal_child: DrawableResource by lazy {
      DrawableResource(
    "drawable:personal_child",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/personal_child.webp", -1, -1),
    )
)
    }

internal val Res.drawable.personal_commend: DrawableResource by lazy {
      DrawableResource(
    "drawable:personal_commend",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/personal_commend.webp", -1, -1),
    )
)
    }

internal val Res.drawable.personal_contract: DrawableResource by lazy {
      DrawableResource(
    "drawable:personal_contract",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/personal_contract.webp", -1, -1),
    )
)
    }

internal val Res.drawable.personal_data: DrawableResource by lazy {
      DrawableResource(
    "drawable:personal_data",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/personal_data.webp", -1, -1),
    )
)
    }

internal val Res.drawable.personal_message: DrawableResource by lazy {
      DrawableResource(
    "drawable:personal_message",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/personal_message.webp", -1, -1),
    )
)
    }

internal val Res.drawable.personal_more: DrawableResource by lazy {
      DrawableResource(
    "drawable:personal_more",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/personal_more.webp", -1, -1),
    )
)
    }

internal val Res.drawable.personal_order: DrawableResource by lazy {
      DrawableResource(
    "drawable:personal_order",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/personal_order.webp", -1, -1),
    )
)
    }

internal val Res.drawable.personal_points: DrawableResource by lazy {
      DrawableResource(
    "drawable:personal_points",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/personal_points.webp", -1, -1),
    )
)
    }

internal val Res.drawable.personal_policy: DrawableResource by lazy {
      DrawableResource(
    "drawable:personal_policy",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/personal_policy.webp", -1, -1),
    )
)
    }

internal val Res.drawable.personal_requirements: DrawableResource by lazy {
      DrawableResource(
    "drawable:personal_requirements",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/personal_requirements.webp", -1, -1),
    )
)
    }

internal val Res.drawable.personal_review: DrawableResource by lazy {
      DrawableResource(
    "drawable:personal_review",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/personal_review.webp", -1, -1),
    )
)
    }

internal val Res.drawable.personal_reward: DrawableResource by lazy {
      DrawableResource(
    "drawable:personal_reward",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/personal_reward.webp", -1, -1),
    )
)
    }

internal val Res.drawable.personal_setting: DrawableResource by lazy {
      DrawableResource(
    "drawable:personal_setting",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/personal_setting.webp", -1, -1),
    )
)
    }

/**
 * personal_sms is the only .png among the nineteen personal_* entries. Every other one in this
 * group points at a .webp file.
 */
internal val Res.drawable.personal_sms: DrawableResource by lazy {
      DrawableResource(
    "drawable:personal_sms",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/personal_sms.png", -1, -1),
    )
)
    }

internal val Res.drawable.personal_version: DrawableResource by lazy {
      DrawableResource(
    "drawable:personal_version",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/personal_version.webp", -1, -1),
    )
)
    }

internal val Res.drawable.personal_violation: DrawableResource by lazy {
      DrawableResource(
    "drawable:personal_violation",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/personal_violation.webp", -1, -1),
    )
)
    }

internal val Res.drawable.record_change: DrawableResource by lazy {
      DrawableResource(
    "drawable:record_change",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/record_change.webp", -1, -1),
    )
)
    }

internal val Res.drawable.record_chart: DrawableResource by lazy {
      DrawableResource(
    "drawable:record_chart",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/record_chart.webp", -1, -1),
    )
)
    }

internal val Res.drawable.record_close: DrawableResource by lazy {
      DrawableResource(
    "drawable:record_close",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/record_close.webp", -1, -1),
    )
)
    }

/**
 * The record_course_* entries mostly come in threes: a base name, then _edit, then _view, each
 * with its own file. Examples are classroom_feedback, handout, note and parent_feedback.
 */
internal val Res.drawable.record_course_classroom_feedback: DrawableResource by lazy {
      DrawableResource(
    "drawable:record_course_classroom_feedback",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/record_course_classroom_feedback.webp", -1, -1),
    )
)
    }

internal val Res.drawable.record_course_classroom_feedback_edit: DrawableResource by lazy {
      DrawableResource(
    "drawable:record_course_classroom_feedback_edit",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/record_course_classroom_feedback_edit.webp", -1, -1),
    )
)
    }

internal val Res.drawable.record_course_classroom_feedback_view: DrawableResource by lazy {
      DrawableResource(
    "drawable:record_course_classroom_feedback_view",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/record_course_classroom_feedback_view.webp", -1, -1),
    )
)
    }

internal val Res.drawable.record_course_handout: DrawableResource by lazy {
      DrawableResource(
    "drawable:record_course_handout",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/record_course_handout.webp", -1, -1),
    )
)
    }

internal val Res.drawable.record_course_handout_edit: DrawableResource by lazy {
      DrawableResource(
    "drawable:record_course_handout_edit",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/record_course_handout_edit.webp", -1, -1),
    )
)
    }

internal val Res.drawable.record_course_handout_view: DrawableResource by lazy {
      DrawableResource(
    "drawable:record_course_handout_view",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/record_course_handout_view.webp", -1, -1),
    )
)
    }

internal val Res.drawable.record_course_note: DrawableResource by lazy {
      DrawableResource(
    "drawable:record_course_note",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/record_course_note.webp", -1, -1),
    )
)
    }

internal val Res.drawable.record_course_note_edit: DrawableResource by lazy {
      DrawableResource(
    "drawable:record_course_note_edit",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/record_course_note_edit.webp", -1, -1),
    )
)
    }

internal val Res.drawable.record_course_note_view: DrawableResource by lazy {
      DrawableResource(
    "drawable:record_course_note_view",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/record_course_note_view.webp", -1, -1),
    )
)
    }

internal val Res.drawable.record_course_parent_feedback: DrawableResource by lazy {
      DrawableResource(
    "drawable:record_course_parent_feedback",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/record_course_parent_feedback.webp", -1, -1),
    )
)
    }

internal val Res.drawable.record_course_parent_feedback_edit: DrawableResource by lazy {
      DrawableResource(
    "drawable:record_course_parent_feedback_edit",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/record_course_parent_feedback_edit.webp", -1, -1),
    )
)
    }

internal val Res.drawable.record_course_parent_feedback_view: DrawableResource by lazy {
      DrawableResource(
    "drawable:record_course_parent_feedback_view",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/record_course_parent_feedback_view.webp", -1, -1),
    )
)
    }

/**
 * record_course_pre_test has only a base entry and an _edit entry. There is no
 * record_course_pre_test_view, so a lookup for that name finds nothing in this map.
 */
internal val Res.drawable.record_course_pre_test: DrawableResource by lazy {
      DrawableResource(
    "drawable:record_course_pre_test",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/record_course_pre_test.webp", -1, -1),
    )
)
    }

/**
 * The last property; its matching put is the last line of the collector.
 */
internal val Res.drawable.record_course_pre_test_edit: DrawableResource by lazy {
      DrawableResource(
    "drawable:record_course_pre_test_edit",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/record_course_pre_test_edit.webp", -1, -1),
    )
)
    }

/**
 * Marking the function with InternalResourceApi passes the opt-in requirement on to its callers,
 * because the file-level opt-in covers only uses inside this file. The function only writes to the
 * caller's map: it never clears it or reads from it, and it returns nothing.
 */
@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  // Each put reads a property, and that read runs the property's lazy build on first access. So
  // this one call creates all hundred DrawableResource objects. Keys are bare names without the
  // "drawable:" prefix, so "back_icon" maps to the handle whose id is "drawable:back_icon". put
  // replaces any value already stored under the same key.
  map.put("back_icon", Res.drawable.back_icon)
  map.put("base_filter_down", Res.drawable.base_filter_down)
  map.put("base_filter_up", Res.drawable.base_filter_up)
  map.put("bg_sub", Res.drawable.bg_sub)
  map.put("data_collect_normal", Res.drawable.data_collect_normal)
  map.put("data_collect_select", Res.drawable.data_collect_select)
  map.put("data_download", Res.drawable.data_download)
  map.put("data_feedback", Res.drawable.data_feedback)
  map.put("data_feedback_mark", Res.drawable.data_feedback_mark)
  map.put("data_item", Res.drawable.data_item)
  map.put("data_pdf", Res.drawable.data_pdf)
  map.put("data_preview", Res.drawable.data_preview)
  map.put("data_share", Res.drawable.data_share)
  map.put("data_word", Res.drawable.data_word)
  map.put("dialog_close", Res.drawable.dialog_close)
  // The key "empty" is a plain map key with no special meaning. A lookup for "empty" returns the
  // handle for drawable-xhdpi/empty.webp, like any other name.
  map.put("empty", Res.drawable.empty)
  map.put("expand_down", Res.drawable.expand_down)
  map.put("expand_up", Res.drawable.expand_up)
  map.put("honour_down", Res.drawable.honour_down)
  map.put("honour_honour", Res.drawable.honour_honour)
  map.put("honour_school", Res.drawable.honour_school)
  map.put("honour_subject", Res.drawable.honour_subject)
  map.put("honour_up", Res.drawable.honour_up)
  map.put("img_album", Res.drawable.img_album)
  map.put("img_camera", Res.drawable.img_camera)
  map.put("img_delete", Res.drawable.img_delete)
  map.put("img_err", Res.drawable.img_err)
  map.put("img_upload", Res.drawable.img_upload)
  // The frame keys go in string order: loading0, loading1, loading10 and so on. If the caller's
  // map keeps insertion order, iterating it yields frames in that order, not in number order.
  map.put("loading0", Res.drawable.loading0)
  map.put("loading1", Res.drawable.loading1)
  map.put("loading10", Res.drawable.loading10)
  map.put("loading11", Res.drawable.loading11)
  map.put("loading12", Res.drawable.loading12)
  map.put("loading13", Res.drawable.loading13)
  map.put("loading14", Res.drawable.loading14)
  map.put("loading15", Res.drawable.loading15)
  map.put("loading16", Res.drawable.loading16)
  map.put("loading17", Res.drawable.loading17)
  map.put("loading18", Res.drawable.loading18)
  map.put("loading19", Res.drawable.loading19)
  // loading2 is put after loading19 and before loading20. Its position here says nothing about its
  // place in a frame sequence.
  map.put("loading2", Res.drawable.loading2)
  map.put("loading20", Res.drawable.loading20)
  map.put("loading21", Res.drawable.loading21)
  map.put("loading22", Res.drawable.loading22)
  map.put("loading23", Res.drawable.loading23)
  map.put("loading24", Res.drawable.loading24)
  map.put("loading25", Res.drawable.loading25)
  map.put("loading26", Res.drawable.loading26)
  map.put("loading27", Res.drawable.loading27)
  map.put("loading28", Res.drawable.loading28)
  map.put("loading29", Res.drawable.loading29)
  map.put("loading3", Res.drawable.loading3)
  map.put("loading4", Res.drawable.loading4)
  map.put("loading5", Res.drawable.loading5)
  map.put("loading6", Res.drawable.loading6)
  map.put("loading7", Res.drawable.loading7)
  map.put("loading8", Res.drawable.loading8)
  // loading9 is the last of the thirty frame keys, all put in a row from loading0 onward.
  map.put("loading9", Res.drawable.loading9)
  map.put("login_account", Res.drawable.login_account)
  map.put("login_bg", Res.drawable.login_bg)
  map.put("login_logo", Res.drawable.login_logo)
  map.put("login_password", Res.drawable.login_password)
  map.put("login_radio_check", Res.drawable.login_radio_check)
  map.put("login_radio_normal", Res.drawable.login_radio_normal)
  map.put("personal_about", Res.drawable.personal_about)
  map.put("personal_accident", Res.drawable.personal_accident)
  map.put("personal_change_password", Res.drawable.personal_change_password)
  map.put("personal_child", Res.drawable.personal_child)
  map.put("personal_commend", Res.drawable.personal_commend)
  map.put("personal_contract", Res.drawable.personal_contract)
  map.put("personal_data", Res.drawable.personal_data)
  map.put("personal_message", Res.drawable.personal_message)
  map.put("personal_more", Res.drawable.personal_more)
  map.put("personal_order", Res.drawable.personal_order)
  map.put("personal_points", Res.drawable.personal_points)
  map.put("personal_policy", Res.drawable.personal_policy)
  map.put("personal_requirements", Res.drawable.personal_requirements)
  map.put("personal_review", Res.drawable.personal_review)
  map.put("personal_reward", Res.drawable.personal_reward)
  map.put("personal_setting", Res.drawable.personal_setting)
  // Calling the collector a second time puts the same cached instances under the same keys, so the
  // map's contents stay as they were.
  map.put("personal_sms", Res.drawable.personal_sms)
  map.put("personal_version", Res.drawable.personal_version)
  map.put("personal_violation", Res.drawable.personal_violation)
  map.put("record_change", Res.drawable.record_change)
  map.put("record_chart", Res.drawable.record_chart)
  map.put("record_close", Res.drawable.record_close)
  map.put("record_course_classroom_feedback", Res.drawable.record_course_classroom_feedback)
  map.put("record_course_classroom_feedback_edit", Res.drawable.record_course_classroom_feedback_edit)
  map.put("record_course_classroom_feedback_view", Res.drawable.record_course_classroom_feedback_view)
  map.put("record_course_handout", Res.drawable.record_course_handout)
  map.put("record_course_handout_edit", Res.drawable.record_course_handout_edit)
  map.put("record_course_handout_view", Res.drawable.record_course_handout_view)
  map.put("record_course_note", Res.drawable.record_course_note)
  map.put("record_course_note_edit", Res.drawable.record_course_note_edit)
  map.put("record_course_note_view", Res.drawable.record_course_note_view)
  map.put("record_course_parent_feedback", Res.drawable.record_course_parent_feedback)
  map.put("record_course_parent_feedback_edit", Res.drawable.record_course_parent_feedback_edit)
  map.put("record_course_parent_feedback_view", Res.drawable.record_course_parent_feedback_view)
  map.put("record_course_pre_test", Res.drawable.record_course_pre_test)
  // This is the last of one hundred puts, one for each property, and all hundred keys are
  // different, so no put in one call overwrites another. A property with no put here can still be
  // read directly, but a name lookup through this map will not find it.
  map.put("record_course_pre_test_edit", Res.drawable.record_course_pre_test_edit)
}
