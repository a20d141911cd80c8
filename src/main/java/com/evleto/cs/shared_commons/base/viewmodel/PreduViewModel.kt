/*
 * Base view model that wraps API calls, image picking and OSS uploads for screens whose items
 * carry status codes "1" to "4". getResult runs an API lambda and returns its data only when the
 * status is "200". Any other status goes to handleNetErr, which maps codes 701–706 to a log entry,
 * a toast or a dialog. openAlbum and openCamera hand compressed copies of the picked images to a
 * callback. uploadFiles uploads each image concurrently, gathers one UploadResult per image and
 * reports either success or failure to the caller.
 */
package com.evleto.cs.shared_commons.base.viewmodel

import androidx.lifecycle.viewModelScope

import com.evleto.cs.shared_commons.base.BaseApi
import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.commons.Img
import com.evleto.cs.shared_commons.commons.UploadResult
import com.evleto.cs.shared_commons.commons.toPlatform
import com.evleto.cs.shared_commons.net.ApiResponse
import com.evleto.cs.shared_commons.utils.file.PlatformFileHelper
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.utils.oss.OSSHelper
import com.evleto.cs.shared_commons.utils.sp.SpUtils

import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.delete
import io.github.vinceglb.filekit.dialogs.FileKitCameraType
import io.github.vinceglb.filekit.dialogs.FileKitMode
import io.github.vinceglb.filekit.dialogs.FileKitType
import io.github.vinceglb.filekit.dialogs.openCameraPicker
import io.github.vinceglb.filekit.dialogs.openFilePicker

import java.util.concurrent.CancellationException

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

abstract class PreduViewModel<T : ViewState>(initialState: T) : BaseKoinViewModel<T>(initialState) {
    /**
     * Lazy, so SpUtils is read only on first access, and that value is kept for the rest of this
     * view model's life.
     */
    val warReportStr: String by lazy { SpUtils.getString("predu-watermarkLayerName") }

    

    /**
     * Matches the statuses for which createCancelStr returns a non-empty label.
     */
    protected val showCancelStatus: List<String> by lazy {
        listOf("1", "4")
    }

    /**
     * Covers every status for which createOkStr returns a non-empty label.
     */
    protected val showConfirmStatus: List<String> by lazy {
        listOf("1", "2", "3", "4")
    }

    

    /**
     * Statuses "2" and "4" share a label. Null or an unknown status gives "", so callers can test
     * for an empty label.
     */
    fun createOkStr(status: String?) = when (status) {
        "1" -> "通过"
        "2" -> "豁免"
        "3" -> "申诉"
        "4" -> "豁免"
        else -> ""
    }

    fun createCancelStr(status: String?) = when (status) {
        "1" -> "拒绝"
        "4" -> "申诉"
        else -> ""
    }

    /**
     * Any status outside these six is dropped without a message. For example, a "500" response
     * shows nothing, and getResult then returns null.
     */
    protected fun handleNetErr(status: String, message: String) {
        when (status) {
            "701" -> Log.e(tag = "网络请求出错") { message }
            "702" -> showToastError(message)
            "703" -> statusHelper.showTipDialog(message)
            "704" -> statusHelper.tokenExpired(message)
            "705" -> statusHelper.limitedDialog(message)
            "706" -> statusHelper.showLoginDialog()
        }
    }

    /**
     * The picker allows at most 9 images. If the user cancels, the picker returns null and only
     * the loading indicator is dismissed.
     */
    fun openAlbum(callback: (List<Img>) -> Unit) {
        viewModelScope.launch {
            showLoading()
            withContext(Dispatchers.Main) {
                // 打开相册
                val files = FileKit.openFilePicker(
                    type = FileKitType.Image,
                    mode = FileKitMode.Multiple(9),
                    title = "选择图片"
                )
                //处理图片选择
                if (files == null) {
                    dismissLoading()
                } else {
                    // The callback receives the compressed copies. Loading is dismissed only after
                    // the callback returns.
                    PlatformFileHelper.compressAndCopy(list = files) { result ->
                        callback(result)
                        dismissLoading()
                    }
                }

            }
        }
    }

    /**
     * Any exception from the picker or from compression, such as a missing camera permission, ends
     * in the toast and dismisses loading.
     */
    fun openCamera(callback: (List<Img>) -> Unit) {
        viewModelScope.launch {
            showLoading()
            // 打开相机
            withContext(Dispatchers.Main) {
                try {
                    val img = FileKit.openCameraPicker(
                        type = FileKitCameraType.Photo,
                    )
                    if (img == null) {
                        dismissLoading()
                    } else {
                        val imgs = listOf(img)
                        PlatformFileHelper.compressAndCopy(imgs) { result ->
                            callback(result)
                            // The raw captured file is deleted in a separate coroutine after the
                            // copies are delivered, so the callback must use the copies only.
                            viewModelScope.launch {
                                img.delete()
                            }
                            dismissLoading()
                        }
                    }
                } catch (e: Exception) {
                    showToastError("打开失败，请确认相机权限已打开")
                    dismissLoading()
                }

            }

        }
    }

    /**
     * Returns null both for a non-200 status and for a thrown exception, so callers cannot tell
     * these apart from null data. Setting handleErr to false suppresses the toast for exceptions
     * only; non-200 statuses still go through handleNetErr.
     */
    suspend fun <T, API : BaseApi> getResult(
        api: API,
        handleErr: Boolean = true,
        suspendFunction: (suspend (API) -> ApiResponse<T>)
    ): T? {
        var result: T? = null
        try {
            val r = suspendFunction(api)
            if (r.status == "200") {
                result = r.data
            } else {
                handleNetErr(r.status, r.message)
            }
        } catch (e: CancellationException) {
            Log.e(e, "网络请求") { "「 网络请求取消 」" }
            throw e
        } catch (e: Exception) {
            Log.e(e, "MyTag") { "「 网络请求失败 」" }
            if (handleErr) {
                handleNetErr("702", e.message.toString())
            }
        } finally {
            // Runs on success, failure and cancellation alike, so a caller that showed loading
            // before the call never has to dismiss it.
            dismissLoading()
        }
        return result
    }

    /**
     * Same flow as the overload above, but passes params through to the lambda.
     */
    suspend fun <T, M, API : BaseApi> getResult(
        api: API,
        params: M,
        handleErr: Boolean = true,
        suspendFunction: (suspend (API, M) -> ApiResponse<T>)
    ): T? {
        var result: T? = null
        try {
            val r = suspendFunction(api, params)
            if (r.status == "200") {
                result = r.data
            } else {
                handleNetErr(r.status, r.message)
            }
        } catch (e: CancellationException) {
            Log.e(e, "网络请求") { "「 网络请求取消 」" }
            throw e
        } catch (e: Exception) {
            Log.e(e, "MyTag") { "「 网络请求失败 」" }
            if (handleErr) {
                handleNetErr("702", e.message.toString())
            }
        } finally {
            dismissLoading()
        }
        return result
    }

    

    /**
     * All or nothing. onSuccess runs only if every image uploaded, with each result mapped through
     * toNetImg. Otherwise onFail receives only the failed images, and the successful results are
     * not passed on. An empty list gives 0 == 0 and calls onSuccess with an empty list.
     */
    fun uploadFiles(
        imgs: List<Img>,
        dirName: String,
        nameFirst: String = "",
        onSuccess: (List<Img>) -> Unit,
        onFail: (List<Img>) -> Unit
    ) {
        uploadFiles(
            imgs,
            dirName,
            nameFirst,
        ) { resultList ->
            Log.e(tag = "MyTag") { "上传图片结果：$resultList" }
            val success = resultList.filterIsInstance<UploadResult.Success>()
            if (success.size == resultList.size) onSuccess(success.map { it.toNetImg() })
            else {
                onFail(resultList.filterIsInstance<UploadResult.Failure>().map { it.img })
            }
        }
    }

    

    private fun uploadFiles(
        imgs: List<Img>,
        dirName: String,
        nameFirst: String = "",
        onComplete: (List<UploadResult>) -> Unit
    ) {
        viewModelScope.launch {
            coroutineScope {
                // Caps the uploads at 5 running at once on IO, however many images are passed in.
                val dispatcher = Dispatchers.IO.limitedParallelism(5)
                // Computed once for the whole list and passed to every createOSSKey call together
                // with the image index.
                val keyMax = OSSHelper.getKeyMax(imgs)
                val deferredList = imgs.mapIndexed { i, img ->
                    async(dispatcher + CoroutineName("UploadToOSS-$i")) {
                        val key = OSSHelper.createOSSKey(i, img.url, keyMax, dirName, nameFirst)
                        // The exception is turned into a Failure, so one bad upload does not
                        // cancel its siblings inside coroutineScope.
                        try {
                            uploadFile(img, key)
                        } catch (e: Exception) {
                            UploadResult.Failure(
                                img = img,
                                ossKey = key,
                                exception = e.toPlatform()
                            )
                        }
                    }
                }
                // awaitAll keeps the input order, so each result lines up with its image.
                onComplete(deferredList.awaitAll())
            }
        }
    }

    /**
     * Turns the callback-based OSSHelper.uploadFile into a suspend call. A local path is uploaded
     * under its key, and the result carries a URL made of a configurable prefix plus that key.
     */
    private suspend fun uploadFile(img: Img, key: String) =
        suspendCancellableCoroutine<UploadResult.Success> { continuation ->
            viewModelScope.launch {
                // The URL of an uploaded image depends only on the key; remote images keep their
                // own address.
                val url = "${System.getProperty("predu.uploads", "https://uploads.oss.example/")}$key"
                // Remote images are not uploaded again
                if (img.url.startsWith("http", true)) {
                    // Paths starting with "http" (any case) count as already uploaded. They
                    // resolve at once with their own URL and the generated key.
                    continuation.resume(UploadResult.Success(img, key, img.url))
                    return@launch
                }
                coroutineScope {
                    OSSHelper.uploadFile(key, img.url) {
                        onFailure {
                            // The exception carries only the message, and uploadFiles catches it
                            // and records it as UploadResult.Failure.
                            continuation.resumeWithException(Exception(it?.message))
                        }
                        onSuccess {
                            continuation.resume(UploadResult.Success(img, key, url))
                        }
                    }
                    continuation.invokeOnCancellation {
                    }
                }
            }
        }


}
