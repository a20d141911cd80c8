/*
 * Wraps the Alibaba Cloud OSS Android SDK so callers can download an object to a local file and
 * upload a local file. Callers build a credentials provider from an STS URL and a
 * ClientConfiguration. They pass both, with an endpoint, to createOSSClient and hand that client
 * to the transfer functions. Each transfer attaches a progress listener that forwards byte counts
 * to the callback's optional progress lambda. It then runs the blocking SDK call on Dispatchers.IO
 * and reports success, or a converted failure, on Dispatchers.Main.
 */
package com.evleto.cs.shared_commons.utils.oss

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.evleto.cs.shared_commons.preduApp
import com.evleto.cs.shared_commons.utils.toPlatform
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.sink
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.io.buffered

/**
 * 创建阿里OSS的Provider
 * @param url 远程拉取STS的api
 */
fun createOSSAuthCredentialsProvider(url: String): OSSAuthCredentialsProvider {
    // 1.0 STS临时授权
    return OSSAuthCredentialsProvider(url)
}


/**
 * 创建OSSClientConfiguration
 * @param timeOut 连接超时、Socket超时设置
 * @param maxRequest 最大并发请求数
 * @param errRetry 失败后最大重试次数
 */
fun createOSSClientConfig(
    timeOut: Int = 15 * 1000,
    maxRequest: Int = 5,
    errRetry: Int = 2
): ClientConfiguration {
    // 2.0 创建ClientConfiguration
    return ClientConfiguration().also {
        // 连接超时，默认15秒
        it.connectionTimeout = timeOut
        // socket超时，默认15秒
        it.socketTimeout = timeOut
        // 最大并发请求书，默认5个
        it.maxConcurrentRequest = maxRequest
        // 失败后最大重试次数，默认2次
        it.maxErrorRetry = errRetry
    }
}

/**
 * 创建OSS所属的客户端
 */
fun createOSSClient(
    endpoint: String,
    provider: OSSAuthCredentialsProvider,
    conf: ClientConfiguration,
): OSSClient {
    // The SDK client takes an Android Context as its first argument, and preduApp fills that slot.
    return OSSClient(preduApp, endpoint, provider, conf)
}

/**
 * 文件下载
 *
 * @param client OSS实例化
 * @param bucketName 桶名
 * @param objectKey 远程的文件路径
 * @param path 本地文件路径
 * @param callback 下载回调
 */
@Deprecated("未使用即将删除")
suspend fun downloadFileReal(
    client: OSSClient,
    bucketName: String,
    objectKey: String,
    path: String,
    callback: OSSDownloadCallback
) {
    coroutineScope {
        val get = GetObjectRequest(bucketName, objectKey)
        // Progress is forwarded on whatever thread the SDK reports it from. Only success and fail
        // are switched to Main.
        get.setProgressListener(OSSProgressCallback { _, currentSize, totalSize ->
            callback.progress?.invoke(currentSize, totalSize)
        })
        withContext(Dispatchers.IO) {
            try {
                val file = File(path)
                // getObject blocks until the response arrives, which is why it sits inside the IO
                // context.
                val result = client.getObject(get)
                val buf = ByteArray(2048)
                var len: Int

                // Both use blocks close their streams even when a read or write throws.
                result.objectContent.use { input ->
                    FileOutputStream(file).use { output ->
                        while (input.read(buf).also { len = it } != -1) {
                            // Only len bytes are written because the last chunk is usually
                            // partial. For example, a 5000-byte object arrives as 2048, 2048 and
                            // 904 bytes.
                            output.write(buf, 0, len)
                        }
                        output.flush()
                    }
                }
                withContext(Dispatchers.Main) {
                    // Success fires only after both streams are closed, so the file is complete
                    // when the callback sees the path.
                    callback.success?.invoke(path)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    // Any Exception reaches fail, including a failure to open the local file.
                    // toPlatform converts it before the callback gets it.
                    callback.fail?.invoke(e.toPlatform())
                }
            }
        }
    }
}

/**
 * 文件下载
 *
 * @param client OSS实例化
 * @param bucketName 桶名
 * @param objectKey 远程的文件路径
 * @param file 本地文件路径
 * @param callback 下载回调
 */
suspend fun downloadPlatformFileReal(
    client: OSSClient,
    bucketName: String,
    objectKey: String,
    file: PlatformFile,
    callback: OSSPlatformDownloadCallback
) {
    coroutineScope {
        val get = GetObjectRequest(bucketName, objectKey)
        // The listener is set before the request runs so progress is reported from the first byte.
        get.setProgressListener(OSSProgressCallback { _, currentSize, totalSize ->
            callback.progress?.invoke(currentSize, totalSize)
        })
        withContext(Dispatchers.IO) {
            try {
                val result = client.getObject(get)
                val buf = ByteArray(2048)
                var len: Int
                // sink(false) opens the file without append, so any existing content is replaced.
                result.objectContent.use { input ->
                    file.sink(false).buffered().use { output ->
                        while (input.read(buf).also { len = it } != -1) {
                            // As in the path-based download, only the bytes actually read are
                            // written.
                            output.write(buf, 0, len)
                        }
                        output.flush()
                    }
                }
                withContext(Dispatchers.Main) {
                    // The callback receives the same PlatformFile it was given, now holding the
                    // object's bytes.
                    callback.success?.invoke(file)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    callback.fail?.invoke(e.toPlatform())
                }
            }
        }
    }
}

/**
 * 文件上传
 */
suspend fun uploadFile(
    client: OSSClient,
    bucketName: String,
    objectKey: String,
    path: String,
    callback: OSSDownloadCallback
) {
    coroutineScope {
        // The request holds only the local path, and the SDK reads the file itself during
        // putObject.
        val put = PutObjectRequest(bucketName, objectKey, path)
        put.progressCallback = OSSProgressCallback { _, currentSize, totalSize ->
            callback.progress?.invoke(currentSize, totalSize)
        }
        withContext(Dispatchers.IO) {
            try {
                val result = client.putObject(put)
                withContext(Dispatchers.Main) {
                    // Success reports the local path, not objectKey.
                    callback.success?.invoke(path)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    // A missing local file or an upload error both end here, converted the same
                    // way as in the downloads.
                    callback.fail?.invoke(e.toPlatform())
                }
            }
        }
    }
}
