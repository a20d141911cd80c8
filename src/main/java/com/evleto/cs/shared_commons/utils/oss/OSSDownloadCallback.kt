/*
 * Holds optional upload handlers. OSSHelper.uploadFile creates one and runs the caller's builder
 * block on it before passing it on. Handlers left unset stay null.
 */
package com.evleto.cs.shared_commons.utils.oss

import com.evleto.cs.shared_commons.commons.PlatformException

/**
 * OSS 的自定义回调
 *
 */
class OSSDownloadCallback {
    var progress: ((Long, Long) -> Unit)? = null
    var success: ((String) -> Unit)? = null
    var fail: ((PlatformException) -> Unit)? = null

    /**
     * 定义进度监听回调
     */
    fun onProgress(progress: (Long, Long)-> Unit){
        // A second call replaces the earlier handler rather than adding to it.
        this.progress = progress
    }

    /**
     * 定义成功回调方法
     */
    fun onSuccess(success: (String) -> Unit){
        this.success = success
    }

    /**
     * 定义失败回调方法
     */
    fun onFailure(fail: (PlatformException) -> Unit){
        this.fail = fail
    }

}
