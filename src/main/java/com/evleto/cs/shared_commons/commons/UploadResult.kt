/*
 * Models an upload's outcome; both cases keep the image and its storage key.
 */
package com.evleto.cs.shared_commons.commons

sealed class UploadResult{
    data class Success(val img:Img,val ossKey:String,val url:String):UploadResult(){
        /**
         * Copies img, putting url in its first constructor parameter.
         */
        fun toNetImg():Img = img.copy(url)
    }

    data class Failure(val img:Img,val ossKey:String,val exception: PlatformException):UploadResult()
}
