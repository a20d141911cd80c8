/*
 * Draws a full-width header row for a bottom sheet, with the title at the start and a close icon
 * at the end. Tapping the icon calls onClickClose; closing the sheet is left to the caller.
 */
package com.evleto.cs.shared_commons.weight.sheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick

import org.jetbrains.compose.resources.painterResource

import qualenix.shared_commons.generated.resources.Res
import qualenix.shared_commons.generated.resources.dialog_close

/**
 * 底部弹窗标题栏
 */
@Composable
fun BottomSheetTitle(
    title: String = "请选择",
    onClickClose: () -> Unit
) {
    // SpaceBetween pushes the title and the icon to opposite edges, and the 14dp vertical padding
    // sets the space above and below them.
    Row(
        modifier = Modifier.fillMaxWidth()
            .padding(vertical = 14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The text colour comes from appTheme, so the title follows the active theme.
        Text(
            title,
            color = appTheme.textColor.gray33White,
            fontSize = 18.sp,
            fontWeight = FontWeight.W500
        )
        // The tap handler is attached with the onClick modifier directly on the 20dp icon, and
        // contentDescription gives screen readers a label for it.
        Icon(
            painter = painterResource(Res.drawable.dialog_close),
            contentDescription = "关闭按钮",
            modifier = Modifier.size(20.dp)
                .onClick { onClickClose.invoke() },
            tint = appTheme.bgColor.gray44White
        )
    }
}
