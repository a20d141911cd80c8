/*
 * Lays out a full page as three stacked layers in one Box: a background colour with an optional
 * image, a transparent Scaffold whose Column holds the content, and viewerContent drawn last, on
 * top. The Scaffold only adds the floating button and the insets, and the insert and homePage
 * flags drop the top or bottom inset.
 */
package com.evleto.cs.shared_commons.weight.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FabPosition
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.weight.Image
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/**
 * bgColor defaults to appTheme's bgGrayF3 when bgDrawable is set and to bgWhite otherwise, read
 * when the call is made.
 */
@Composable
fun BaseScreen(
  //是否透明 TopBar
  insert: Boolean = false,
  //底部无NavigationBar
  homePage: Boolean = false,
  //是否有背景
  bgDrawable: DrawableResource? = null,
  //背景的颜色
  bgColor: Color = if (bgDrawable != null) appTheme.bgColor.bgGrayF3 else appTheme.bgColor.bgWhite,
  //弹出的 Composable
  viewerContent: @Composable () -> Unit = {},
  //浮动按钮位置
  floatingActionButtonPosition: FabPosition = FabPosition.End,
  //浮动的 fabIcon
  floatingActionButton: @Composable () -> Unit = {},
  //内容
  content: @Composable ColumnScope.() -> Unit
) {
  Box(
    modifier = Modifier
      .fillMaxSize()
      .background(bgColor)
  ) {
    bgDrawable?.let {
      // The drawable is shown only in the light theme, so in the dark theme bgColor alone fills
      // the screen.
      if (!isSystemInDarkTheme()) {
        // Fills the width and scales the height to keep the aspect ratio, placed at the Box's
        // default top-start.
        Image(
          painter = painterResource(it),
          modifier = Modifier.fillMaxWidth(),
          contentScale = ContentScale.FillWidth
        )
      }
    }

    // The left and right insets are computed with Ltr fixed, so start always gets the physical
    // left inset, even in right-to-left layouts.
    Scaffold(
      floatingActionButton = floatingActionButton,
      floatingActionButtonPosition = floatingActionButtonPosition,
      containerColor = Color.Transparent
    ) { innerPadding ->
      Column(
        modifier = Modifier.padding(
          start = innerPadding.calculateLeftPadding(LayoutDirection.Ltr),
          top = if (insert) 0.dp else innerPadding.calculateTopPadding(),
          end = innerPadding.calculateRightPadding(LayoutDirection.Ltr),
          bottom = if (homePage) 0.dp else innerPadding.calculateBottomPadding()
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
      ) {
        content()
      }
    }
    // Drawn after the Scaffold, so viewerContent overlays both the page and the floating button.
    viewerContent()
  }
}
