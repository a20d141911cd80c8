/*
 * Shows a web page inside a screen scaffold, with a back action that steps back through the page's
 * own history before leaving the screen. One web view state, one navigator and one coroutine scope
 * are remembered and shared by the effects and by both back controls. The effects pass the URL and
 * the loading flag to the view model, apply web settings once, and log page data when logging is
 * on. With a title, the title bar carries the back action; without one, a round back icon is drawn
 * over the top-left corner of the page.
 */
package com.evleto.cs.shared_commons.ui.web

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity

import com.mohamedrejeb.calf.ui.web.WebView
import com.mohamedrejeb.calf.ui.web.rememberWebViewNavigator
import com.mohamedrejeb.calf.ui.web.rememberWebViewState
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.screen.BaseScreen
import com.evleto.cs.shared_commons.weight.titleHeight

import org.jetbrains.compose.resources.painterResource

import qualenix.shared_commons.generated.resources.Res
import qualenix.shared_commons.generated.resources.back_icon

@Composable
fun WebViewPage(
    url: String,
    title: String = "",
    viewModel: WebViewViewModel,
    naviToBack: () -> Unit,
) {
    val state = rememberWebViewState(url)
    val scope = rememberCoroutineScope()
    // The navigator runs its work in this composable's scope, so that work ends when the page
    // leaves composition.
    val navigator = rememberWebViewNavigator(scope)
    //这里可以判断是否更新页面
    LaunchedEffect(url) {
        // Messages are logged at Error severity, so the check below only asks whether the logger's
        // minimum severity lets Error through.
        if (Platform.showLog) {
            val logger: BaseLogger = Log.log
            if (logger.config.minSeverity <= Severity.Error) {
                logger.processLog(
                    Severity.Error,
                    "MyTag",
                    null,
                    "收到的地址为：$url,标题为：${state.pageTitle},最后加载地址为：${state.lastLoadedUrl}"
                )
            }
        }
        // Runs on first composition and again each time a different url is passed in.
        viewModel.updateUrl(url)
    }

    //设置通用的属性
    LaunchedEffect(Unit) {
        // Keyed on Unit, so these settings are applied once each time the page enters composition.
        state.settings.javaScriptEnabled = true
        val androidSettings = state.settings.androidSettings
        androidSettings.loadWithOverviewMode = true
        androidSettings.domStorageEnabled = true
        androidSettings.supportZoom = true
        androidSettings.isAlgorithmicDarkeningAllowed = true
    }

    // Rekeyed on isLoading, so the view model hears each start and each end of a load.
    LaunchedEffect(state.isLoading) {
        //loading效果
        viewModel.showLoading(state.isLoading)
    }

    //每次重绘时打印当前页面数据
    SideEffect {
        // A SideEffect runs after every successful recomposition, so this can log many times while
        // a page loads.
        if (Platform.showLog) {
            val logger: BaseLogger = Log.log
            if (logger.config.minSeverity <= Severity.Error) {
                logger.processLog(
                    Severity.Error,
                    "MyTag",
                    null,
                    "重绘页面，当前页面数据，标题：${state.pageTitle},最后加载地址为：${state.lastLoadedUrl}"
                )
            }
        }
    }

    BaseScreen(
        content = {
            if (title.isNotBlank()) {
                // Back steps through the web history first and calls naviToBack only when there is
                // nothing left to go back to.
                CommonTitle(title, onClickBack = {
                    if (navigator.canGoBack) {
                        navigator.navigateBack()
                    } else {
                        naviToBack()
                    }
                })
            }

            Box(
                Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // captureBackPresses asks the web view to take system back presses for its own
                // navigation.
                WebView(
                    state,
                    Modifier.fillMaxSize(),
                    captureBackPresses = true,
                    navigator = navigator,
                    onDispose = {
                        if (Platform.showLog) {
                            val logger: BaseLogger = Log.log
                            if (logger.config.minSeverity <= Severity.Error) {
                                logger.processLog(Severity.Error, "MyTag", null, "webView onDispose")
                            }
                        }
                    }
                )

                // With no title bar, this floating icon is the only on-screen back control and
                // uses the same back logic.
                if (title.isBlank()) {
                    BackIcon {
                        if (navigator.canGoBack) {
                            navigator.navigateBack()
                        } else {
                            naviToBack()
                        }
                    }
                }
            }
        }
    )
}

/**
 * A round button of titleHeight with 8dp padding; the icon is 18dp tall at a 7:13 ratio, so about
 * 9.7dp wide.
 */
@Composable
private fun BackIcon(onClickBack: () -> Unit) {
    Box(
        Modifier
            .size(titleHeight)
            .padding(8.dp)
            .background(PreduColor.white_50, CircleShape)
            .onClick(onClick = { onClickBack() }),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(Res.drawable.back_icon),
            contentDescription = "返回",
            modifier = Modifier
                .height(18.dp)
                .aspectRatio(7f / 13),
            tint = appTheme.textColor.gray33White,
        )
    }
}
