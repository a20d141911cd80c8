package com.evleto.cs.shared_commons.ui.image.image_viewer

import androidx.compose.runtime.Composable

/**
 * 持有一个 Composable lambda 的类，该 lambda 不接收参数，也不返回值，用来构建UI界面。
 */
class AnyComposable(val composable: @Composable () -> Unit)
