/*
 * Composables for the title area of a screen. CommonTitle and TextTitle share titleHeight and
 * titleStyle, and each stacks its parts as separate layers in one full-width Box so the title
 * stays centred whatever sits beside it. CommonTitle adds caller-supplied RowScope slots on the
 * left, after an optional back arrow, and on the right. TitleOutlinedBtn picks its text colour and
 * arrow from the expanded flag it is given. SearchTitle is a separate row with a large heading and
 * a close icon.
 */
package com.evleto.cs.shared_commons.weight

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon as MaterialIcon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import qualenix.shared_commons.generated.resources.Res
import qualenix.shared_commons.generated.resources.back_icon
import qualenix.shared_commons.generated.resources.base_filter_down
import qualenix.shared_commons.generated.resources.base_filter_up
import qualenix.shared_commons.generated.resources.dialog_close

/**
 * Fixed bar height used by CommonTitle and TextTitle; the 15dp horizontal padding applied inside
 * it leaves full width minus 30dp for content.
 */
val titleHeight = 48.dp

/**
 * Shared by CommonTitle and TextTitle so both titles render at the same size and weight.
 */
private val titleStyle = TextStyle(
    fontSize = 18.sp,
    fontWeight = FontWeight.W600,
)

/**
 * imageHeight feeds size(), so the icon is square (the 18dp default gives 18x18); the tint default
 * is read from appTheme when the composable runs.
 */
@Composable
fun TitleImage(
    resource: DrawableResource,
    imageHeight: Dp = 18.dp,
    tint: Color = appTheme.textColor.gray33White,
    onClick: () -> Unit
) {
    Box(modifier = Modifier.onClick(
        onClick = { onClick() }
    ), contentAlignment = Alignment.Center) {
        Icon(
            painter = painterResource(resource),
            modifier = Modifier
                .size(imageHeight),
            tint = tint
        )
    }
}

/**
 * 通用顶部栏
 * 需要新增右边按钮，只需要用 [RowScope] 即可
 */
@Composable
fun CommonTitle(
    title: String,
    start: @Composable RowScope.() -> Unit = {},
    action: @Composable RowScope.() -> Unit = {},
    showBack: Boolean = true,
    onClickBack: () -> Unit = {},
) {
    // Children are aligned one by one rather than laid out in sequence, so the centred Text
    // ignores how wide the side rows are; nothing reserves space, so a long title can overlap
    // them.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(titleHeight)
            .padding(horizontal = 15.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.align(Alignment.CenterStart),
            horizontalArrangement = Arrangement.spacedBy(15.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // When shown, the back arrow comes first in the left row, and start() content follows
            // 15dp after it.
            if (showBack) {
                Box(
                    modifier = Modifier.onClick(onClick = { onClickBack() }),
                    contentAlignment = Alignment.Center
                ) {
                    // Height 18dp with aspect ratio 7/13 gives a width of about 9.7dp (18 × 7 /
                    // 13).
                    MaterialIcon(
                        painter = painterResource(Res.drawable.back_icon),
                        contentDescription = "返回",
                        modifier = Modifier
                            .height(18.dp)
                            .aspectRatio(7f / 13f),
                        tint = appTheme.bgColor.blackWhite
                    )
                }
            }
            // Runs in the RowScope of the left row, so callers' items get the same 15dp spacing
            // and vertical centring.
            start()
        }
        Text(
            text = title,
            modifier = Modifier.align(Alignment.Center),
            color = appTheme.textColor.blackWhite,
            style = titleStyle
        )
        // Pinned to the end edge; the items that action() emits are placed left to right with 15dp
        // between them.
        Row(
            modifier = Modifier.align(Alignment.CenterEnd),
            horizontalArrangement = Arrangement.spacedBy(15.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            action()
        }
    }
}

/**
 * 通用顶部栏
 */
@Composable
fun TextTitle(
    title: String,
    showBack: Boolean = false,
    onClickBack: () -> Unit = {}
) {
    // Back arrow and title use fixed PreduColor values instead of appTheme colours, and showBack
    // defaults to false here.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(titleHeight)
            .padding(horizontal = 15.dp),
        contentAlignment = Alignment.Center
    ) {
        if (showBack) {
            // Aligned to the start of the padded Box, so it sits 15dp from the left edge, matching
            // CommonTitle.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart).onClick(
                        onClick = { onClickBack() }
                    ),
                contentAlignment = Alignment.Center
            ) {
                MaterialIcon(
                    painter = painterResource(Res.drawable.back_icon),
                    contentDescription = "返回",
                    modifier = Modifier
                        .height(18.dp)
                        .aspectRatio(7f / 13f),
                    tint = PreduColor.white
                )
            }
        }
        Text(
            text = title,
            modifier = Modifier.align(Alignment.Center),
            color = PreduColor.white,
            style = titleStyle
        )
    }
}

/**
 * 带展开箭头的描边按钮
 */
@Composable
fun TitleOutlinedBtn(
    text: String,
    expanded: Boolean = false,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // Expanded selects PreduColor.green2B and the up arrow; collapsed selects the theme gray and
    // the down arrow.
    val textColor = if (expanded) PreduColor.green2B else appTheme.textColor.gray33White
    val painter = painterResource(if (expanded) Res.drawable.base_filter_up else Res.drawable.base_filter_down)

    // The border is applied before the padding, so the 14dp by 4dp padding lies inside the rounded
    // outline.
    Row(
        modifier = modifier
            .border(
                width = 1.dp,
                color = appTheme.bgColor.grayEDGray44,
                shape = round20Dp
            )
            .padding(horizontal = 14.dp, vertical = 4.dp)
            .onClick(onClick = { onClick() }),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            color = textColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.W500
        )
        // The 10dp arrow follows the text directly; Arrangement.Center adds no gap between them.
        Image(
            painter = painter,
            modifier = Modifier.size(10.dp)
        )
    }
}

/**
 * 搜索页面的 标题栏
 */
@Composable
fun SearchTitle(
    onClickClose: () -> Unit
) {
    // SpaceBetween pushes the heading to the start and the close icon to the end; there is only
    // top padding and no titleHeight, so the row is as tall as its content.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "搜索",
            color = appTheme.textColor.blackWhite,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
        )
        // onClickClose is passed straight to onClick without wrapping, and the click target is the
        // 20dp icon itself.
        Icon(
            painter = painterResource(Res.drawable.dialog_close),
            modifier = Modifier
                .size(20.dp)
                .onClick(onClick = onClickClose),
            tint = appTheme.bgColor.gray44White
        )
    }
}
