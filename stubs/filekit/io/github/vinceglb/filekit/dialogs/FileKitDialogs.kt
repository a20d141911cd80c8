// Stand-in for FileKit dialogs (io.github.vinceglb:filekit-dialogs), which is not served here for
// Android. Written from this app's call sites only; holds just the members the app calls.
package io.github.vinceglb.filekit.dialogs

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.FileKitContext
import io.github.vinceglb.filekit.PlatformFile
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.resume

enum class FileKitType { Image }

enum class FileKitCameraType { Photo }

/** Picker mode; [R] is what openFilePicker returns (null when nothing was picked). */
sealed class FileKitMode<R> {
    internal abstract fun result(files: List<PlatformFile>): R

    data object Single : FileKitMode<PlatformFile?>() {
        override fun result(files: List<PlatformFile>) = files.firstOrNull()
    }

    data class Multiple(val maxItems: Int? = null) : FileKitMode<List<PlatformFile>?>() {
        override fun result(files: List<PlatformFile>) =
            files.take(maxItems ?: Int.MAX_VALUE).takeIf { it.isNotEmpty() }
    }
}

/** Photo picker for several images; input is the max count (0 = system limit). */
private class PickImages : ActivityResultContract<Int, List<Uri>>() {
    override fun createIntent(context: Context, input: Int): Intent {
        val contract = if (input > 0) ActivityResultContracts.PickMultipleVisualMedia(input.coerceAtLeast(2))
        else ActivityResultContracts.PickMultipleVisualMedia()
        return contract.createIntent(context, PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    override fun parseResult(resultCode: Int, intent: Intent?): List<Uri> =
        ActivityResultContracts.PickMultipleVisualMedia().parseResult(resultCode, intent)
}

private class Launchers(
    val owner: ComponentActivity,
    val pickOne: ActivityResultLauncher<PickVisualMediaRequest>,
    val pickMany: ActivityResultLauncher<Int>,
    val takePhoto: ActivityResultLauncher<Uri>,
)

/** Launchers of the latest init'd activity and the one picker call waiting for a result. */
private object Pickers {
    @Volatile var launchers: Launchers? = null
    @Volatile var pending: CancellableContinuation<Any?>? = null

    fun deliver(result: Any?) {
        val cont = pending ?: return
        pending = null
        cont.resume(result)
    }

    /** Launches on the main thread and suspends until the activity result arrives. */
    suspend fun await(launch: (Launchers) -> Unit): Any? = withContext(Dispatchers.Main.immediate) {
        val l = launchers ?: error("FileKit.init(activity) must be called in the activity's onCreate")
        suspendCancellableCoroutine { cont ->
            pending?.cancel()
            pending = cont
            cont.invokeOnCancellation { if (pending === cont) pending = null }
            try {
                launch(l)
            } catch (e: Throwable) {
                pending = null
                cont.resumeWith(Result.failure(e))
            }
        }
    }
}

/**
 * Registers the picker launchers on [activity]; call it from onCreate (before STARTED), on every
 * creation. Results reach a pending picker call even after the activity was recreated.
 */
fun FileKit.init(activity: ComponentActivity) {
    FileKitContext.appContext = activity.applicationContext
    val launchers = Launchers(
        owner = activity,
        pickOne = activity.registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            Pickers.deliver(listOfNotNull(uri))
        },
        pickMany = activity.registerForActivityResult(PickImages()) { uris -> Pickers.deliver(uris) },
        takePhoto = activity.registerForActivityResult(ActivityResultContracts.TakePicture()) { ok ->
            Pickers.deliver(ok)
        },
    )
    Pickers.launchers = launchers
    activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY && Pickers.launchers === launchers) Pickers.launchers = null
    })
}

/**
 * Opens the system photo picker ([title] is not shown by it). Returns a PlatformFile? for
 * [FileKitMode.Single] and a List<PlatformFile>? for [FileKitMode.Multiple]; null when cancelled.
 * Picked files are content Uris (AndroidFile.UriWrapper).
 */
suspend fun <R> FileKit.openFilePicker(
    type: FileKitType = FileKitType.Image,
    mode: FileKitMode<R>,
    title: String? = null,
): R {
    val request = when (type) {
        FileKitType.Image -> PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
    }
    @Suppress("UNCHECKED_CAST")
    val uris = Pickers.await { l ->
        when (mode) {
            is FileKitMode.Single -> l.pickOne.launch(request)
            is FileKitMode.Multiple -> l.pickMany.launch(mode.maxItems ?: 0)
        }
    } as List<Uri>
    return mode.result(uris.map { PlatformFile(it) })
}

/**
 * Takes a photo with the camera app and returns it as a JPEG file in the cache directory, or null
 * when cancelled. The camera writes to a temporary MediaStore entry (no FileProvider is needed;
 * below Android 10 that needs WRITE_EXTERNAL_STORAGE), which is copied and then removed. Launch
 * failures (no camera app, missing CAMERA permission) are thrown.
 */
suspend fun FileKit.openCameraPicker(type: FileKitCameraType = FileKitCameraType.Photo): PlatformFile? {
    check(type == FileKitCameraType.Photo)
    val context = FileKitContext.context
    val resolver = context.contentResolver
    val stamp = System.currentTimeMillis()
    val target = withContext(Dispatchers.IO) {
        resolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, "filekit_camera_$stamp.jpg")
                put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            },
        )
    } ?: throw IllegalStateException("Could not create a MediaStore entry for the camera")
    try {
        val ok = Pickers.await { l -> l.takePhoto.launch(target) } as Boolean
        if (!ok) return null
        return withContext(Dispatchers.IO) {
            val out = File(context.cacheDir, "filekit_camera_$stamp.jpg")
            resolver.openInputStream(target)?.use { input -> out.outputStream().use { input.copyTo(it) } }
            if (out.length() > 0) PlatformFile(out) else null.also { out.delete() }
        }
    } finally {
        withContext(NonCancellable + Dispatchers.IO) { runCatching { resolver.delete(target, null, null) } }
    }
}
