/*
 * Builds the base addresses for requests: a host from the predu.url system property, or a
 * fallback, joined to a release or debug path picked by a Platform check.
 */
package com.evleto.cs.shared_commons.net

import com.evleto.cs.shared_commons.Platform

object UrlHelper {
   private val url = System.getProperty("predu.url", "https://app.service.example/")
   const val producsub = "release/v5/app/"
   const val debugSub = "debug/v3/app/"
   const val logingProducsub = "release/v3/bap/"
   const val logingDebugSub = "debug/v3/bap/"
   /**
    * Re-evaluated on each read, whereas ignoreHeaderList below is built once, when the object is
    * first used.
    */
   val loginUrl get() = if (Platform.isLoginProduce()) "${url}$logingProducsub" else "${url}$logingDebugSub"

   val normalUrl get() = if (Platform.isProduce()) "${url}$producsub" else "${url}$debugSub"

   //不需要携带请求头的请求地址
   val ignoreHeaderList = listOf(
      loginUrl + "sign/right/login",
      normalUrl + "urlConfig",
      normalUrl + "student/sendCheckNum",
      normalUrl + "base/appIconConfig",
      normalUrl + "student/updatePassword",
   )
}
