/*
 * Exports files and hands them to other apps on Android. copyToPublic copies a local file into the
 * shared Downloads collection through MediaStore on the IO dispatcher. previewFile and shareFile
 * wrap a local file in a FileProvider content URI and launch a view or send intent that grants
 * read permission. All three get the MIME type from the file extension through the top-level
 * getMimeType table. All three swallow exceptions, so callers never learn whether the action
 * succeeded.
 */
package com.evleto.cs.shared_commons.utils.file

import android.content.ContentValues
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.preduApp
import com.evleto.cs.shared_commons.utils.AppHelper
import com.evleto.cs.shared_commons.utils.log.Log
import java.io.File
import java.io.FileInputStream
import kotlin.io.copyTo
import kotlin.io.use
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds no state. Each of its three methods takes its context and content resolver from preduApp.
 */
object FileHelper {

    /**
     * Suspends until the copy has finished, or until the cleanup after a failure has finished.
     * path must name a readable local file. fileName becomes the visible name in Downloads and
     * also supplies the extension used for the MIME type.
     */
    suspend fun copyToPublic(path: String, fileName: String) {
        // Runs the blocking resolver and stream work away from the caller's dispatcher.
        withContext(Dispatchers.IO) {
            // Declared outside try so that the catch block can delete the entry created by insert
            // if a later step throws. It stays null when insert fails or throws, and in that case
            // nothing is deleted.
            var uri: Uri? = null
            try {
                // Takes the text after the last dot. "report.tar.gz" gives "gz", and a name
                // without a dot gives the whole name, which getMimeType maps to its "text/html"
                // fallback.
                val extension = fileName.split(".").last()
                val mimeType = getMimeType(extension)
                val contentResolver = preduApp.contentResolver
                val values = ContentValues().apply {
                    put(MediaStore.Downloads.DISPLAY_NAME, fileName)
                    // MediaStore.Downloads and the RELATIVE_PATH column exist from API level 29
                    // on, so this path runs only on such devices.
                    put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                    put(MediaStore.Downloads.MIME_TYPE, mimeType)
                }
                // Creates the row in the external Downloads collection and returns its URI. If the
                // provider returns null, the let block is skipped and the method returns without
                // writing or logging anything.
                uri = contentResolver.insert(
                    MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL),
                    values
                )
                uri?.let {
                    // If openOutputStream returns null, the copy is skipped. The use calls close
                    // both streams even when copyTo throws, so the catch block only has to remove
                    // the entry.
                    contentResolver.openOutputStream(it)?.use { outputStream ->
                        FileInputStream(path).use { input ->
                            input.copyTo(outputStream)
                        }
                    }
                    // Asks the media scanner to index the new item. The empty callback ignores the
                    // result, so the method returns without waiting for the scan.
                    MediaScannerConnection.scanFile(
                        preduApp,
                        arrayOf(it.toString()),
                        arrayOf(mimeType)
                    ) { _, _ -> }
                }
            } catch (e: Exception) {
                // Logging depends on Platform.showLog. The exception is not rethrown, so the
                // caller cannot tell that the copy failed.
                if (Platform.showLog) Log.log.e(e, "MyTag") { "拷贝到公共目录出错" }
                // Removes the partly written entry so that no truncated file stays visible in
                // Downloads. runCatching stops a failing delete from throwing out of the catch
                // block.
                uri?.let { runCatching { preduApp.contentResolver.delete(it, null, null) } }
            }
        }
    }


    /**
     * Opens the file in an app that handles ACTION_VIEW for its MIME type. getUriForFile throws
     * IllegalArgumentException when the file lies outside the paths configured for
     * AppHelper.authority. startActivity throws when no app can handle the intent. Both cases end
     * in the empty catch, so nothing happens and nothing is reported.
     */
    fun previewFile(path: String) {
        try {
            File(path).let { file ->
                val uri = FileProvider.getUriForFile(
                    preduApp,
                    AppHelper.authority,
                    file
                )
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    // setDataAndType is used because setData and setType each clear the other.
                    // file.extension is empty for a name without a dot, and an empty extension
                    // maps to "text/html".
                    setDataAndType(uri, getMimeType(file.extension))
                    // Without this flag the receiving app could not open the content URI.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    // Starting an activity from a context that is not an Activity requires a new
                    // task.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                preduApp.startActivity(intent)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Offers the file to apps that accept ACTION_SEND for its MIME type. Unlike previewFile, this
     * method uses the literal authority "com.evleto.cs.fileProvider" rather than
     * AppHelper.authority, so the file must lie within the paths configured for that authority.
     * Errors are swallowed in the same way.
     */
    fun shareFile(path: String) {
        try {
            File(path).let { file ->
                val uri = FileProvider.getUriForFile(
                    preduApp,
                    "com.evleto.cs.fileProvider",
                    file
                )
                val mimeType = getMimeType(file.extension)
                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = mimeType
                    // The file is passed as EXTRA_STREAM rather than as the intent data, because
                    // that is where ACTION_SEND receivers read it.
                    putExtra(Intent.EXTRA_STREAM, uri)
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // Launched directly without a chooser, so the system decides whether to show a
                // picker.
                preduApp.startActivity(intent)
            }
        } catch (_: Exception) {
        }
    }
}

/**
 * Maps a bare extension, given without a dot, to a MIME type, ignoring case: "JPG" and "jpg" both
 * give "image/jpeg". Any unknown or empty extension gets "text/html", so passing "file.pdf" or ""
 * returns that fallback rather than an error. Some different extensions share a type; for example
 * "class", "dll" and "exe" all give "application/octet-stream".
 */
fun getMimeType(extName: String): String {
    // Lowercasing happens before the match, so every key in the table must be written in lower
    // case.
    return when (extName.lowercase()) {
        "3gp" -> "video/3gpp"
        "ai" -> "application/postscript"
        "aif" -> "audio/x-aiff"
        "aifc" -> "audio/x-aiff"
        "aiff" -> "audio/x-aiff"
        "apk" -> "application/vnd.android.package-archive"
        "asc" -> "text/plain"
        "atom" -> "application/atom+xml"
        "au" -> "audio/basic"
        "avi" -> "video/x-msvideo"
        "bcpio" -> "application/x-bcpio"
        "bin" -> "application/octet-stream"
        "bmp" -> "image/bmp"
        "bz2" -> "application/x-bzip2"
        "cdf" -> "application/x-netcdf"
        "cgm" -> "image/cgm"
        "chrt" -> "application/x-kchart"
        "class" -> "application/octet-stream"
        "cpio" -> "application/x-cpio"
        "cpt" -> "application/mac-compactpro"
        "csh" -> "application/x-csh"
        "css" -> "text/css"
        "dcr" -> "application/x-director"
        "dif" -> "video/x-dv"
        "dir" -> "application/x-director"
        "djv" -> "image/vnd.djvu"
        "djvu" -> "image/vnd.djvu"
        "dll" -> "application/octet-stream"
        "dmg" -> "application/octet-stream"
        "dms" -> "application/octet-stream"
        "doc" -> "application/msword"
        "docx" -> "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
        "dotx" -> "application/vnd.openxmlformats-officedocument.wordprocessingml.template"
        "dtd" -> "application/xml-dtd"
        "dv" -> "video/x-dv"
        "dvi" -> "application/x-dvi"
        "dxr" -> "application/x-director"
        "eps" -> "application/postscript"
        "etx" -> "text/x-setext"
        "exe" -> "application/octet-stream"
        "ez" -> "application/andrew-inset"
        "flv" -> "video/x-flv"
        "gif" -> "image/gif"
        "gram" -> "application/srgs"
        "grxml" -> "application/srgs+xml"
        "gtar" -> "application/x-gtar"
        "gz" -> "application/x-gzip"
        "hdf" -> "application/x-hdf"
        "hqx" -> "application/mac-binhex40"
        "htm" -> "text/html"
        "html" -> "text/html"
        "ice" -> "x-conference/x-cooltalk"
        "ico" -> "image/x-icon"
        "ics" -> "text/calendar"
        "ief" -> "image/ief"
        "ifb" -> "text/calendar"
        "iges" -> "model/iges"
        "igs" -> "model/iges"
        "jad" -> "text/vnd.sun.j2me.app-descriptor"
        "jar" -> "application/java-archive"
        "jnlp" -> "application/x-java-jnlp-file"
        "jp2" -> "image/jp2"
        "jpe" -> "image/jpeg"
        "jpeg" -> "image/jpeg"
        "jpg" -> "image/jpeg"
        "js" -> "application/javascript"
        "json" -> "application/json"
        "kar" -> "audio/midi"
        "kil" -> "application/x-killustrator"
        "ksp" -> "application/x-kspread"
        "latex" -> "application/x-latex"
        "lha" -> "application/octet-stream"
        "lzh" -> "application/octet-stream"
        "m3u" -> "audio/x-mpegurl"
        "m4a" -> "audio/mp4a-latm"
        "m4p" -> "audio/mp4a-latm"
        "m4u" -> "video/vnd.mpegurl"
        "m4v" -> "video/x-m4v"
        "mac" -> "image/x-macpaint"
        "man" -> "application/x-troff-man"
        "mathml" -> "application/mathml+xml"
        "me" -> "application/x-troff-me"
        "mesh" -> "model/mesh"
        "mid" -> "audio/midi"
        "midi" -> "audio/midi"
        "mif" -> "application/vnd.mif"
        "mov" -> "video/quicktime"
        "movie" -> "video/x-sgi-movie"
        "mp2" -> "audio/mpeg"
        "mp3" -> "audio/mpeg"
        "mp4" -> "video/mp4"
        "mpe" -> "video/mpeg"
        "mpeg" -> "video/mpeg"
        "mpg" -> "video/mpeg"
        "mpga" -> "audio/mpeg"
        "ms" -> "application/x-troff-ms"
        "msh" -> "model/mesh"
        "mxu" -> "video/vnd.mpegurl"
        "nc" -> "application/x-netcdf"
        "oda" -> "application/oda"
        "odb" -> "application/vnd.oasis.opendocument.database"
        "odc" -> "application/vnd.oasis.opendocument.chart"
        "odf" -> "application/vnd.oasis.opendocument.formula"
        "odg" -> "application/vnd.oasis.opendocument.graphics"
        "odi" -> "application/vnd.oasis.opendocument.image"
        "odm" -> "application/vnd.oasis.opendocument.text-master"
        "odp" -> "application/vnd.oasis.opendocument.presentation"
        "ods" -> "application/vnd.oasis.opendocument.spreadsheet"
        "odt" -> "application/vnd.oasis.opendocument.text"
        "ogg" -> "audio/ogg"
        "ogv" -> "video/ogv"
        "otg" -> "application/vnd.oasis.opendocument.graphics-template"
        "oth" -> "application/vnd.oasis.opendocument.text-web"
        "otp" -> "application/vnd.oasis.opendocument.presentation-template"
        "ots" -> "application/vnd.oasis.opendocument.spreadsheet-template"
        "ott" -> "application/vnd.oasis.opendocument.text-template"
        "pbm" -> "image/x-portable-bitmap"
        "pct" -> "image/pict"
        "pdb" -> "chemical/x-pdb"
        "pdf" -> "application/pdf"
        "pgm" -> "image/x-portable-graymap"
        "pgn" -> "application/x-chess-pgn"
        "pic" -> "image/pict"
        "pict" -> "image/pict"
        "png" -> "image/png"
        "pnm" -> "image/x-portable-anymap"
        "pnt" -> "image/x-macpaint"
        "pntg" -> "image/x-macpaint"
        "potx" -> "application/vnd.openxmlformats-officedocument.presentationml.template"
        "ppm" -> "image/x-portable-pixmap"
        "ppsx" -> "application/vnd.openxmlformats-officedocument.presentationml.slideshow"
        "ppt" -> "application/vnd.ms-powerpoint"
        "pptx" -> "application/vnd.openxmlformats-officedocument.presentationml.presentation"
        "ps" -> "application/postscript"
        "qt" -> "video/quicktime"
        "qti" -> "image/x-quicktime"
        "qtif" -> "image/x-quicktime"
        "ra" -> "audio/x-pn-realaudio"
        "ram" -> "audio/x-pn-realaudio"
        "ras" -> "image/x-cmu-raster"
        "rdf" -> "application/rdf+xml"
        "rgb" -> "image/x-rgb"
        "rm" -> "application/vnd.rn-realmedia"
        "roff" -> "application/x-troff"
        "rpm" -> "application/x-rpm"
        "rtf" -> "text/rtf"
        "rtx" -> "text/richtext"
        "sgm" -> "text/sgml"
        "sgml" -> "text/sgml"
        "sh" -> "application/x-sh"
        "shar" -> "application/x-shar"
        "silo" -> "model/mesh"
        "sis" -> "application/vnd.symbian.install"
        "sit" -> "application/x-stuffit"
        "skd" -> "application/x-koan"
        "skm" -> "application/x-koan"
        "skp" -> "application/x-koan"
        "skt" -> "application/x-koan"
        "sldx" -> "application/vnd.openxmlformats-officedocument.presentationml.slide"
        "smi" -> "application/smil"
        "smil" -> "application/smil"
        "snd" -> "audio/basic"
        "so" -> "application/octet-stream"
        "spl" -> "application/x-futuresplash"
        "src" -> "application/x-wais-source"
        "stc" -> "application/vnd.sun.xml.calc.template"
        "std" -> "application/vnd.sun.xml.draw.template"
        "sti" -> "application/vnd.sun.xml.impress.template"
        "stw" -> "application/vnd.sun.xml.writer.template"
        "sv4cpio" -> "application/x-sv4cpio"
        "sv4crc" -> "application/x-sv4crc"
        "svg" -> "image/svg+xml"
        "swf" -> "application/x-shockwave-flash"
        "sxc" -> "application/vnd.sun.xml.calc"
        "sxd" -> "application/vnd.sun.xml.draw"
        "sxg" -> "application/vnd.sun.xml.writer.global"
        "sxi" -> "application/vnd.sun.xml.impress"
        "sxm" -> "application/vnd.sun.xml.math"
        "sxw" -> "application/vnd.sun.xml.writer"
        "t" -> "application/x-troff"
        "tar" -> "application/x-tar"
        "tcl" -> "application/x-tcl"
        "tex" -> "application/x-tex"
        "texi" -> "application/x-texinfo"
        "texinfo" -> "application/x-texinfo"
        "tif" -> "image/tiff"
        "tiff" -> "image/tiff"
        "torrent" -> "application/x-bittorrent"
        "tr" -> "application/x-troff"
        "tsv" -> "text/tab-separated-values"
        "txt" -> "text/plain"
        "ustar" -> "application/x-ustar"
        "vcd" -> "application/x-cdlink"
        "vrml" -> "model/vrml"
        "vxml" -> "application/voicexml+xml"
        "wav" -> "audio/x-wav"
        "wax" -> "audio/x-ms-wax"
        "wbmp" -> "image/vnd.wap.wbmp"
        "wbxml" -> "application/vnd.wap.wbxml"
        "webm" -> "video/webm"
        "webp" -> "image/webp"
        "wm" -> "video/x-ms-wm"
        "wma" -> "audio/x-ms-wma"
        "wml" -> "text/vnd.wap.wml"
        "wmlc" -> "application/vnd.wap.wmlc"
        "wmls" -> "text/vnd.wap.wmlscript"
        "wmlsc" -> "application/vnd.wap.wmlscriptc"
        "wmv" -> "video/x-ms-wmv"
        "wmx" -> "video/x-ms-wmx"
        "wrl" -> "model/vrml"
        "wvx" -> "video/x-ms-wvx"
        "xbm" -> "image/x-xbitmap"
        "xht" -> "application/xhtml+xml"
        "xhtml" -> "application/xhtml+xml"
        "xlam" -> "application/vnd.ms-excel.addin.macroEnabled.12"
        "xls" -> "application/vnd.ms-excel"
        "xlsb" -> "application/vnd.ms-excel.sheet.binary.macroEnabled.12"
        "xlsx" -> "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
        "xltx" -> "application/vnd.openxmlformats-officedocument.spreadsheetml.template"
        "xml" -> "application/xml"
        "xpm" -> "image/x-xpixmap"
        "xsl" -> "application/xml"
        "xslt" -> "application/xslt+xml"
        "xul" -> "application/vnd.mozilla.xul+xml"
        "xwd" -> "image/x-xwindowdump"
        "xyz" -> "chemical/x-xyz"
        "zip" -> "application/zip"
        else -> "text/html"
    }
}
