// Stand-in for calf-webview (com.mohamedrejeb.calf.ui.web), which is not served here: the members
// the app calls, over android.webkit.WebView in an AndroidView.
package com.mohamedrejeb.calf.ui.web

import android.graphics.Bitmap
import android.webkit.WebChromeClient
import android.webkit.WebView as AndroidWebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import kotlinx.coroutines.CoroutineScope

class WebSettings {
    var javaScriptEnabled = false
    val androidSettings = AndroidWebSettings()
}

class AndroidWebSettings {
    var loadWithOverviewMode = false
    var domStorageEnabled = false
    var supportZoom = true
    /**
     * Never applied to the Android WebView in this stub, unlike calf-webview, which passes it on
     * to the view's settings.
     */
    var isAlgorithmicDarkeningAllowed = false
}

class WebViewState(val url: String) {
    var pageTitle: String? by mutableStateOf(null)
        internal set
    var lastLoadedUrl: String? by mutableStateOf(null)
        internal set
    var isLoading: Boolean by mutableStateOf(false)
        internal set
    val settings = WebSettings()
}

class WebViewNavigator(val scope: CoroutineScope) {
    internal var view: AndroidWebView? = null
    var canGoBack: Boolean by mutableStateOf(false)
        internal set

    fun navigateBack() {
        view?.goBack()
    }
}

@Composable
fun rememberWebViewState(url: String): WebViewState = remember(url) { WebViewState(url) }

@Composable
fun rememberWebViewNavigator(scope: CoroutineScope): WebViewNavigator = remember(scope) { WebViewNavigator(scope) }

@Composable
fun WebView(
    state: WebViewState,
    modifier: Modifier = Modifier,
    captureBackPresses: Boolean = true,
    navigator: WebViewNavigator,
    onDispose: (AndroidWebView) -> Unit = {},
) {
    BackHandler(captureBackPresses && navigator.canGoBack) { navigator.navigateBack() }
    AndroidView(
        factory = { context ->
            AndroidWebView(context).apply {
                settings.javaScriptEnabled = state.settings.javaScriptEnabled
                settings.loadWithOverviewMode = state.settings.androidSettings.loadWithOverviewMode
                settings.domStorageEnabled = state.settings.androidSettings.domStorageEnabled
                settings.setSupportZoom(state.settings.androidSettings.supportZoom)
                webViewClient = object : WebViewClient() {
                    override fun onPageStarted(view: AndroidWebView, url: String?, favicon: Bitmap?) {
                        state.isLoading = true
                    }

                    override fun onPageFinished(view: AndroidWebView, url: String?) {
                        state.isLoading = false
                        state.lastLoadedUrl = url
                        state.pageTitle = view.title
                        navigator.canGoBack = view.canGoBack()
                    }
                }
                webChromeClient = object : WebChromeClient() {
                    override fun onReceivedTitle(view: AndroidWebView, title: String?) {
                        state.pageTitle = title
                    }
                }
                navigator.view = this
                loadUrl(state.url)
            }
        },
        modifier = modifier,
        onRelease = {
            navigator.view = null
            onDispose(it)
        },
    )
}
