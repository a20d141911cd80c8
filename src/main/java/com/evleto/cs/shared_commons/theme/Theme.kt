/*
 * Defines the app theme. A Theme bundles a Material3 ColorScheme with custom background colours,
 * text colours and text sizes. Two ready instances, light and dark, are built from PreduColor.
 * Composables read the active one through appTheme, which resolves LocalTheme from the nearest
 * provider or falls back to Theme.light. BgColor and TextColor are filled by position, so each
 * argument list must stay in the same order as the field declarations; adding or reordering a
 * field shifts every later colour.
 */
package com.evleto.cs.shared_commons.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * A static local does not track reads, so providing a different Theme recomposes everything inside
 * the provider. The lambda's value applies when no provider is present.
 */
val LocalTheme = staticCompositionLocalOf { Theme.light }

/**
 * The getter is marked Composable because CompositionLocal.current can only be read during
 * composition.
 */
@get:Composable
val appTheme
    get() = LocalTheme.current

/**
 * textSize defaults to a fresh TestSize, so neither shared theme sets sizes. Both use the same
 * values, with title and text18 both at 18.sp.
 */
data class Theme constructor(
	val materialColors: ColorScheme,
	val bgColor: BgColor,
	val textColor: TextColor,
	val textSize: TestSize = TestSize()
) {
	companion object {
		/**
		 * Only primary, background, outline and outlineVariant are set; other Material roles keep
		 * the library's light defaults. BgColor arguments map by position: for example, the ninth,
		 * gray44, fills gray44White, whose dark counterpart below is white.
		 */
		val light = Theme(
			lightColorScheme(
				primary = PreduColor.green2D,
				background = PreduColor.white,
				outline = PreduColor.green2B,
				outlineVariant = PreduColor.grayED,
			),
			bgColor = BgColor(
				PreduColor.black,
				PreduColor.white,
				PreduColor.white,
				PreduColor.grayF3,
				PreduColor.blueEE,
				PreduColor.greenEE,
				PreduColor.yellowF6,
				PreduColor.green2B,
				PreduColor.gray44,
				PreduColor.grayC9,
				PreduColor.grayED,
				PreduColor.grayED,
				PreduColor.greenEF,
				PreduColor.grayF8,
				PreduColor.grayED,
				PreduColor.grayF3,
				PreduColor.greenD1,
				PreduColor.greenD9,
				PreduColor.yellowF4,
				PreduColor.greenEF,
				PreduColor.greenEF,
				PreduColor.grayF3,
				PreduColor.grayF6,
				PreduColor.grayF7,
				PreduColor.grayF8,
				PreduColor.grayF8,
				PreduColor.greenEE,
				PreduColor.greenEE,
				PreduColor.greenEE,
				PreduColor.yellowF6,
				PreduColor.redF6,
				PreduColor.grayF4,
				PreduColor.grayDB,
				PreduColor.grayD8,
				PreduColor.grayED,
				PreduColor.white,
				PreduColor.white,
				PreduColor.white,
				PreduColor.white,
				PreduColor.white,
				PreduColor.white.copy(0.4f),
				PreduColor.white.copy(0.5f),
			),
			textColor = TextColor(
				PreduColor.black,
				PreduColor.gray.copy(0.12f),
				PreduColor.black,
				PreduColor.gray33,
				PreduColor.gray33,
				PreduColor.gray33,
				PreduColor.gray33.copy(0.3f),
				PreduColor.gray66,
				PreduColor.gray99,
				PreduColor.gray99,
				PreduColor.white,
				PreduColor.grayC9,
				PreduColor.grayD8
			),
		)
		/**
		 * Mirrors light's argument order, so the same position holds the dark value. The first
		 * argument, white, fills blackWhite, and the eighth, green2B, keeps btnGreen identical in
		 * both themes.
		 */
		val dark = Theme(
			darkColorScheme(
				primary = PreduColor.green2D,
				background = PreduColor.gray11,
				outline = PreduColor.green2B,
				outlineVariant = PreduColor.grayD8
			),
			bgColor = BgColor(
				PreduColor.white,
				PreduColor.gray11,
				PreduColor.black,
				PreduColor.black,
				PreduColor.gray11,
				PreduColor.gray11,
				PreduColor.gray11,
				PreduColor.green2B,
				PreduColor.white,
				PreduColor.gray28,
				PreduColor.gray44,
				PreduColor.grayAA,
				PreduColor.gray22,
				PreduColor.gray22,
				PreduColor.grayED.copy(0.1f),
				PreduColor.gray22,
				PreduColor.gray15,
				PreduColor.gray25,
				PreduColor.gray28,
				PreduColor.gray4DEF,
				PreduColor.gray11,
				PreduColor.gray22,
				PreduColor.black,
				PreduColor.gray22,
				PreduColor.gray11,
				PreduColor.gray22,
				PreduColor.black,
				PreduColor.gray11,
				PreduColor.gray22,
				PreduColor.black,
				PreduColor.black,
				PreduColor.black,
				PreduColor.gray33,
				PreduColor.gray33,
				PreduColor.gray11,
				PreduColor.white.copy(0.1f),
				PreduColor.black,
				PreduColor.gray11,
				PreduColor.gray22,
				PreduColor.gray33,
				PreduColor.gray11,
				PreduColor.white.copy(0.1f),
			),
			textColor = TextColor(
				PreduColor.white,
				PreduColor.white.copy(0.2f),
				PreduColor.grayAA,
				PreduColor.white,
				PreduColor.gray99,
				PreduColor.grayAA,
				PreduColor.grayAA.copy(0.3f),
				PreduColor.grayAA,
				PreduColor.gray66,
				PreduColor.grayAA,
				PreduColor.grayAA,
				PreduColor.gray36,
				PreduColor.gray33
			),
		)
	}

	/**
	 * 背景色，字段名为 浅色取值 + 深色取值
	 */
	data class BgColor(
		val blackWhite: Color,//黑 &白
		val bgCard: Color,//卡片背景 白 &灰11
		val bgWhite: Color,//白 &黑
		val bgGrayF3: Color,//灰F3 &黑
		val bgBlue: Color,//蓝EE &灰11
		val bgGreen: Color,//绿EE &灰11
		val bgYellow: Color,
		val btnGreen: Color,//2B 绿
		val gray44White: Color,
		val grayC9Gray27: Color,
		val grayEDGray44: Color,
		val grayEDGrayAA: Color,
		val itemSelect: Color,
		val itemNormal: Color,
		val line: Color,
		val loginInput: Color,
		val tabRound: Color,
		val greenD9Gray25: Color,
		val yellowF4Gray28: Color,
		val greenEFGray4DEF: Color,
		val greenEFGray11: Color,
		val grayF3Gray22: Color,
		val grayF6Black: Color,
		val grayF7Gray22: Color,
		val grayF8Gray11: Color,
		val grayF8Gray22: Color,
		val greenEEBlack: Color,
		val greenEEGray11: Color,
		val greenEEGray22: Color,
		val yellowF6Black: Color,
		val redF6EEBlack: Color,
		val grayF4Black: Color,//灰F4 浅色  &黑色 dark
		val grayDBGray33: Color,//灰
		val grayD8Gray33: Color,//灰
		val grayEDGray11: Color,
		val whiteWhite10: Color,//白 &10%白
		val whiteBlack: Color,
		val whiteGray11: Color,
		val whiteGray22: Color,
		val whiteGray33: Color,
		val white40Gray11: Color,
		val white50White10: Color,
	)

	/**
	 * Both shared themes pass only the first thirteen colours, so green, white, yellow and blue
	 * take these defaults and look the same in light and dark.
	 */
	data class TextColor constructor(
		val blackWhite: Color,
		val watermarkLayer: Color,
		val blackGrayAA: Color,

		val gray33White: Color,
		val gray33Gray99: Color,
		val gray33GrayAA: Color,
		val gray33GrayAAAlpha30: Color,
		val gray66GrayAA: Color,
		val gray99Gray66: Color,
		val gray99GrayAA: Color,
		val whiteGrayAA: Color,
		val grayC9Gray36: Color,
		val grayD8Gray33: Color,
		val green: Color = PreduColor.green2B,
		val white: Color = PreduColor.white,
		val yellow: Color = PreduColor.yellowF5,
		val blue: Color = PreduColor.blue34
	)

	//文字大小
	data class TestSize(
		val title: TextUnit = 18.sp,
		val text18: TextUnit = 18.sp,
		val text16: TextUnit = 16.sp,
		val text14: TextUnit = 14.sp,
		val text12: TextUnit = 12.sp,
	)
}
