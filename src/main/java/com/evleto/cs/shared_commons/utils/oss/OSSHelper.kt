package com.evleto.cs.shared_commons.utils.oss

import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity
import com.alibaba.sdk.android.oss.OSSClient
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.commons.Img
import com.evleto.cs.shared_commons.utils.HashHelper
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.utils.sp.SpUtils
import com.evleto.cs.shared_commons.utils.toTwoDigits
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.exists
import io.github.vinceglb.filekit.extension
import io.github.vinceglb.filekit.path
import kotlin.uuid.Uuid

object OSSHelper {
    const val ADDRESS = "o2ocs.oss-cn-beijing.aliyuncs.com/"
    private val ENDPOINT = System.getProperty("predu.oss", "https://oss-cn-beijing.aliyuncs.com")
    private const val BUCKET_NAME = "o2ocs"
    private const val DEFAULT_CODE = "00000000-0000-0000-0000-000000000000"

    // 1. 创建与阿里云 OSS 交互的客户端对象
    private val client: OSSClient by lazy {
        if (Platform.showLog) {
            val logger: BaseLogger = Log.log
            if (logger.config.minSeverity <= Severity.Error) {
                logger.processLog(Severity.Error, "MyTag", null, "保存的 token 地址为：$ossTokenUrl")
            }
        }
        // ossTokenUrl is read once, when the client is first used. Later changes to the saved
        // person code or token URL do not reach this client.
        createOSSClient(
            endpoint = ENDPOINT,
            provider =  createOSSAuthCredentialsProvider(ossTokenUrl),
            conf = createOSSClientConfig()
        )
    }

    /**
     * 配置令牌Url
     */
    private val ossTokenUrl: String
        get() {
            // A blank saved person code falls back to DEFAULT_CODE, so the token request always
            // carries a personCode value.
            val code = SpUtils.personCode.takeIf { it.isNotBlank() } ?: DEFAULT_CODE
            val tokenUrl = SpUtils.ossTokenUrl.takeIf { it.isNotBlank() }
                ?: System.getProperty("predu.ossToken", "https://app.example/release/v3/bap/oss/token")
            return "$tokenUrl?personCode=$code"
        }

    /**
     * 上传文件
     * @param objectKey 对象键
     * @param url 要上传的文件 url
     * @param downloadCallback 下载进度回调对象
     */
    suspend fun uploadFile(
        objectKey: String,
        url: String,
        downloadCallback: OSSDownloadCallback.() -> Unit
    ) {
        val ossCallback = OSSDownloadCallback()
        // The builder runs before the transfer starts, so every handler is set before any event
        // can fire.
        ossCallback.downloadCallback()
        uploadFile(client, BUCKET_NAME, objectKey, url, ossCallback)
    }

    /**
     * 下载文件到本地路径(不校验本地文件)
     * @param objectKey 对象键名
     * @param file 存储的平台文件
     * @param callback 结束回调
     */
    suspend fun downloadPlatformFile(
        objectKey: String,
        file: PlatformFile,
        callback: OSSPlatformDownloadCallback.() -> Unit
    ) {
        // Calls that leave out md5 resolve to this overload, because Kotlin prefers a candidate
        // that needs no default argument. These calls never check the local file.
        val ossCallback = OSSPlatformDownloadCallback()
        ossCallback.callback()
        downloadPlatformFileReal(client, BUCKET_NAME, objectKey, file, ossCallback)
    }

    /**
     * 下载文件到本地路径
     * @param objectKey 对象键名
     * @param file 存储的平台文件
     * @param md5 文件 MD5 值
     * @param callback 结束回调
     */
    suspend fun downloadPlatformFile(
        objectKey: String,
        file: PlatformFile,
        md5: String = "",
        callback: OSSPlatformDownloadCallback.() -> Unit
    ) {
        val ossCallback = OSSPlatformDownloadCallback()
        ossCallback.callback()
        // 判断文件是否已经存在
        if (file.exists() && HashHelper.computeFileMd5(file.path) == md5) {
            if (Platform.showLog) {
                val logger: BaseLogger = Log.log
                if (logger.config.minSeverity <= Severity.Error) {
                    logger.processLog(Severity.Error, "MyTag", null, "文件已存在,当前文件 MD5 为：$md5")
                }
            }
            ossCallback.success?.invoke(file)
            return
        }
        downloadPlatformFileReal(client, BUCKET_NAME, objectKey, file, ossCallback)
    }

    /**
     * 根据url获取[文件名]
     * @param uri url文件地址
     *
     */
    fun getFileName(uri: String) = uri.split("/").last()

    /**
     * 根据阿里云 oss 的 url 得到阿里云文件存储 key
     * @param url 阿里云文件路径或其他平台的文件路径
     */
    fun getOSSKey(url: String): String = url.replace("https://", "", true)
        .replace("http://", "", true)
        .replace(ADDRESS, "", true)

    /**
     * 创建文件的 key(自动生成 Uuid，或基于编码格式)
     * @param index 索引
     * @param url 文件 url(该方法适用于同时上传多个文件的场景)
     * @param max 最大值 （例如 img_01 , img_02 ,max 则为 3)
     * @param dirName 文件所在目录
     * @param nameFirst 文件名，如果为空，则使用 Uuid (例如需要 img_01 ,则需要传入 img_ 这里支持自定义 ,例如 img_)
     */
    fun createOSSKey(
        index: Int,
        url: String,
        max: Int,
        dirName: String,
        nameFirst: String
    ): String {
        val remoteFile = PlatformFile(url)
        val extension = remoteFile.extension
        // The http check comes first, so an uploaded URL keeps its key whatever nameFirst is. E.g.
        // nameFirst "img_", max 3 and index 1 number the file 4.
        return when {
            // 如果是网络文件，代表已上传
            url.startsWith("http") -> getOSSKey(url)
            // 如果为空，则自动生成 Uuid，否则采用编码格式
            nameFirst.isBlank() -> "$dirName/${Uuid.random()}.$extension"
            else -> "$dirName/$nameFirst${(max + index).toTwoDigits()}.$extension"
        }
    }

    /**
     * 通过图片集合，返回最大的索引值
     * @param imgs 图片集合
     * @return 返回最大的 index + 1 的值
     *
     */
    fun getKeyMax(imgs: List<Img>): Int {
        return try {
            // An empty list makes this throw, and the result becomes 1. A URL without a numeric
            // two-character ending counts as 0. E.g. img_01.jpg and img_02.jpg give 3.
            imgs.maxOf {
                getIndexByUrl(it.url).toIntOrNull() ?: 0
            } + 1
        } catch (e: Exception) {
            // 如果有异常则代表还没有值，那么从头开始生成
            1
        }
    }

    /**
     * 从 Url 中获取索引
     * @param url 已上传的文件地址
     */
    private fun getIndexByUrl(url: String): String {
        return try {
            // 去掉扩展名后取文件名末尾两位编号
            val remoteFile = url.split("/").last().substringBeforeLast(".")
            // E.g. a/img_07.png gives 07. A name shorter than two characters throws and yields 00.
            remoteFile.substring(remoteFile.length - 2)
        } catch (e: Exception) {
            "00"
        }
    }
}
