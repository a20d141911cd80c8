/*
 * Fixed Compose colour palette that Theme.light and Theme.dark draw from. Hex literals are ARGB,
 * so the leading byte is alpha: 0xFF is opaque, greenD9 (0x1A) is about 10% opaque and gray4DEF
 * (0x4D) about 30%. Names mostly echo the hex digits after the alpha byte, but the literal, not
 * the name, decides the colour.
 */
package com.evleto.cs.shared_commons.theme

import androidx.compose.ui.graphics.Color

object PreduColor {
    val white = Color(0xFFFFFFFF)
    /**
     * Built by copying Color.White with alpha 0.5 rather than from a literal; black_50 does the
     * same with black.
     */
    val white_50 = Color.White.copy(alpha = 0.5f)
    val green2B = Color(0xFF2B9B50)
    val green2D = Color(0xFF2D993A)
    val green80 = Color(0xFF80D364)
    val greenD1 = Color(0xFFD1E4D7)
    val greenD9 = Color(0x1AD9EDDB)
    val greenEE = Color(0xFFEEF6F1)
    val greenEF = Color(0xFFEFF6F0)
    val green12 = Color(0xFF12C287)
    val gray11 = Color(0xFF111111)
    val gray22 = Color(0xFF222222)
    val gray15 = Color(0xFF151716)
    val gray25 = Color(0xFF252525)
    val gray28 = Color(0xFF282726)
    val gray33 = Color(0xFF333333)
    val gray36 = Color(0xFF363636)
    val gray44 = Color(0xFF444444)
    val gray66 = Color(0xFF666666)
    val gray99 = Color(0xFF999999)
    val grayAA = Color(0xFFAAAAAA)
    val grayC9 = Color(0xFFc9c9c9)
    val grayD8 = Color(0xFFd8d8d8)
    val grayDB = Color(0xFFdbdbdb)
    val grayDD = Color(0xFFdddddd)
    val grayED = Color(0xFFEDEDED)
    val gray4DEF = Color(0x4DEFF6F0)
    val grayF3 = Color(0xFFf3f3f3)
    val grayF4 = Color(0xFFf4f4f4)
    val F5 = Color(0xFFf5f5f5)
    /**
     * Holds the same value as yellowF6, 0xFFF6F3EE, despite its gray name.
     */
    val grayF6 = Color(0xFFF6F3EE)
    val grayF7 = Color(0xFFf7f7f7)
    val grayF8 = Color(0xFFf8f8f8)
    val yellowFF = Color(0xFFFFCA50)
    val yellowF4 = Color(0x1AF4EFE5)
    val yellowF5 = Color(0xFFF5BF4F)
    val yellowF6 = Color(0xFFF6F3EE)
    val blue34 = Color(0xFF3489D8)
    val blueEE = Color(0xFFEEF2F6)
    val transparent = Color.Transparent
    val black = Color.Black
    val gray = Color.Gray
    val black_50 = Color.Black.copy(alpha = 0.5f)
    val red = Color.Red
    val redF6 = Color(0xFFF6EFEE)
    val redFF = Color(0xFFFF5050)
    val red9E = Color(0xFF9E0000)
    val yellow = Color.Yellow
    val red6d = Color(0xFFFF6d50)
    val blue50D3 = Color(0xFF50D3FF)
    val purpleFF = Color(0xFFFF50C5)
    val purpleD3 = Color(0xFFd350ff)
    val blue6A50 = Color(0xFF6A50ff)
    val green77 = Color(0xFF77DB35)
    val blue5079 = Color(0xFF5079ff)
}
