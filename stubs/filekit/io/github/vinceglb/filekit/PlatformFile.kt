// Stand-in for FileKit (io.github.vinceglb:filekit-core), which is not served here for Android.
// Written from this app's call sites only; holds just the members the app calls.
package io.github.vinceglb.filekit

import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.io.RawSink
import kotlinx.io.asSink
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem
import java.io.File
import kotlin.time.ExperimentalTime
import kotlin.time.Instant

/** What a [PlatformFile] points at: a java.io.File or a content Uri. */
sealed class AndroidFile {
    data class FileWrapper(val file: File) : AndroidFile()
    data class UriWrapper(val uri: Uri) : AndroidFile()
}

class PlatformFile(val androidFile: AndroidFile) {
    constructor(file: File) : this(AndroidFile.FileWrapper(file))
    constructor(uri: Uri) : this(AndroidFile.UriWrapper(uri))
    constructor(path: String) : this(File(path))
    constructor(parent: PlatformFile, child: String) : this(File(parent.requireFile(), child))

    override fun equals(other: Any?) = other is PlatformFile && other.androidFile == androidFile
    override fun hashCode() = androidFile.hashCode()
    override fun toString() = path
}

private fun PlatformFile.requireFile(): File = when (val f = androidFile) {
    is AndroidFile.FileWrapper -> f.file
    is AndroidFile.UriWrapper -> throw UnsupportedOperationException("Not a local file: ${f.uri}")
}

private val resolver get() = FileKitContext.context.contentResolver

private fun <T> Uri.queryColumn(column: String, read: (Cursor, Int) -> T): T? = runCatching {
    resolver.query(this, arrayOf(column), null, null, null)?.use { c ->
        val i = c.getColumnIndex(column)
        if (i >= 0 && c.moveToFirst() && !c.isNull(i)) read(c, i) else null
    }
}.getOrNull()

val PlatformFile.name: String
    get() = when (val f = androidFile) {
        is AndroidFile.FileWrapper -> f.file.name
        is AndroidFile.UriWrapper -> f.uri.queryColumn(OpenableColumns.DISPLAY_NAME) { c, i -> c.getString(i) }
            ?: f.uri.lastPathSegment.orEmpty()
    }

val PlatformFile.extension: String
    get() = name.substringAfterLast('.', "")

/** The file path, or the Uri string for a Uri. */
val PlatformFile.path: String
    get() = when (val f = androidFile) {
        is AndroidFile.FileWrapper -> f.file.path
        is AndroidFile.UriWrapper -> f.uri.toString()
    }

fun PlatformFile.absolutePath(): String = when (val f = androidFile) {
    is AndroidFile.FileWrapper -> f.file.absolutePath
    is AndroidFile.UriWrapper -> f.uri.toString()
}

/** Size in bytes (0 when unknown). */
fun PlatformFile.size(): Long = when (val f = androidFile) {
    is AndroidFile.FileWrapper -> f.file.length()
    is AndroidFile.UriWrapper -> f.uri.queryColumn(OpenableColumns.SIZE) { c, i -> c.getLong(i) }
        ?: runCatching { resolver.openFileDescriptor(f.uri, "r")?.use { it.statSize } }.getOrNull()
        ?: 0L
}

/** Last modification time; epoch 0 when unknown. */
@OptIn(ExperimentalTime::class)
fun PlatformFile.lastModified(): Instant = Instant.fromEpochMilliseconds(
    when (val f = androidFile) {
        is AndroidFile.FileWrapper -> f.file.lastModified()
        is AndroidFile.UriWrapper -> f.uri.queryColumn("last_modified") { c, i -> c.getLong(i) }
            ?: f.uri.queryColumn("date_modified") { c, i -> c.getLong(i) * 1000 } // MediaStore: seconds
            ?: 0L
    }
)

fun PlatformFile.exists(): Boolean = when (val f = androidFile) {
    is AndroidFile.FileWrapper -> f.file.exists()
    is AndroidFile.UriWrapper -> runCatching { resolver.openInputStream(f.uri)?.close() != null }.getOrDefault(false)
}

/** mkdirs; throws if the directory can't be created. */
fun PlatformFile.createDirectories() {
    val dir = requireFile()
    if (!dir.isDirectory && !dir.mkdirs() && !dir.isDirectory) {
        throw java.io.IOException("Could not create directory $dir")
    }
}

/** Deletes the file (a directory only when empty); a missing file is ignored. */
fun PlatformFile.delete() {
    when (val f = androidFile) {
        is AndroidFile.FileWrapper -> f.file.delete()
        is AndroidFile.UriWrapper -> runCatching { resolver.delete(f.uri, null, null) }
    }
}

suspend fun PlatformFile.readBytes(): ByteArray = withContext(Dispatchers.IO) {
    when (val f = androidFile) {
        is AndroidFile.FileWrapper -> f.file.readBytes()
        is AndroidFile.UriWrapper -> resolver.openInputStream(f.uri)?.use { it.readBytes() }
            ?: throw java.io.IOException("Cannot open ${f.uri}")
    }
}

/** Replaces the file's contents with [bytes]. */
suspend fun PlatformFile.write(bytes: ByteArray): Unit = withContext(Dispatchers.IO) {
    when (val f = androidFile) {
        is AndroidFile.FileWrapper -> f.file.writeBytes(bytes)
        is AndroidFile.UriWrapper -> resolver.openOutputStream(f.uri, "wt")?.use { it.write(bytes) }
            ?: throw java.io.IOException("Cannot open ${f.uri}")
    }
}

/** A kotlinx-io sink writing to the file; [append] keeps existing contents. */
fun PlatformFile.sink(append: Boolean = false): RawSink = when (val f = androidFile) {
    is AndroidFile.FileWrapper -> SystemFileSystem.sink(Path(f.file.path), append)
    is AndroidFile.UriWrapper -> (resolver.openOutputStream(f.uri, if (append) "wa" else "wt")
        ?: throw java.io.IOException("Cannot open ${f.uri}")).asSink()
}

fun PlatformFile.toKotlinxIoPath(): Path = Path(requireFile().path)
