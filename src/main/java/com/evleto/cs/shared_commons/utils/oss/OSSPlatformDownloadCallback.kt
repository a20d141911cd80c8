/*
 * Holds optional handlers for downloads into a PlatformFile, filled by the caller's block in
 * OSSHelper.downloadPlatformFile. When the local file's MD5 already matches, success gets that
 * file and no download runs.
 */
package com.evleto.cs.shared_commons.utils.oss

import com.evleto.cs.shared_commons.commons.PlatformException
import io.github.vinceglb.filekit.PlatformFile

/**
 * OSS 的自定义回调
 *
 */
class OSSPlatformDownloadCallback {
    /**
     * 进度回调(只用于更新进度条)
     */
    var progress: ((Long, Long) -> Unit)? = null
    /**
     * 结果回调(用于提供文件类型参数)
     */
    var success: ((PlatformFile) -> Unit)? = null
    /**
     * 失败回调(包含异常参数)
     */
    var fail: ((PlatformException) -> Unit)? = null

    /**
     * 定义进度监听回调
     */
    fun onProgress(progress: (Long, Long)-> Unit){
        this.progress = progress
    }

    /**
     * 定义成功回调方法
     */
    fun onSuccess(success: (PlatformFile) -> Unit){
        // Only the last lambda set here is kept, and callers invoke it with ?.
        this.success = success
    }

    /**
     * 定义失败回调方法
     */
    fun onFailure(fail: (PlatformException) -> Unit){
        this.fail = fail
    }

}
