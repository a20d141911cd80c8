/*
 * Shared Compose building blocks for SMS screens: 14sp body text in plain and annotated forms, a
 * 16sp semibold heading, a two-column label/value row, and a full-width rounded action button.
 * Both row overloads reuse TextNormal for each column and differ only in whether the value is a
 * String or an AnnotatedString. The button checks its enable flag on every recomposition to pick
 * both its background and whether a click handler is attached.
 */
package com.evleto.cs.shared_employee.ui.sms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.btnHeight
import com.evleto.cs.shared_commons.weight.gradientBrush
import com.evleto.cs.shared_commons.weight.round50

/**
 * 短信实例通用控件
 */
@Composable
fun TextNormal(
    value:String,
    modifier: Modifier = Modifier,
    maxLines:Int = Int.MAX_VALUE,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    color: Color = appTheme.textColor.gray33GrayAA
){
    // With the defaults of Int.MAX_VALUE lines and Clip overflow, text is never cut short unless a
    // caller lowers maxLines.
    Text(
        text = value,
        modifier = modifier,
        color = color,
        fontSize = 14.sp,
        overflow = overflow,
        maxLines = maxLines,
        onTextLayout = onTextLayout
    )

}

/**
 * This overload takes no maxLines or overflow, so annotated text always wraps to its full length.
 */
@Composable
fun TextNormal(
    value:AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = appTheme.textColor.gray33GrayAA
){
    Text(
        text = value,
        modifier = modifier,
        color = color,
        fontSize = 14.sp,
    )
}

@Composable
fun TextInfoTitle(
    value: String,
    modifier: Modifier = Modifier
){
    Text(
        text = value,
        modifier = modifier,
        color = appTheme.textColor.blackWhite,
        fontSize = 16.sp,
        fontWeight = FontWeight.W600
    )
}

@Composable
fun SMSInfoRow(
    title:String,
    info:String
){
    // Top alignment keeps the label beside the first line when the value wraps to several lines.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The 90dp minimum width lines up value columns across stacked rows as long as every label
        // fits within it. A longer label pushes its own value to the right.
        TextNormal(
            title,
            Modifier.defaultMinSize(minWidth = 90.dp)
        )
        // weight(1f) gives the value whatever width is left after the label and the 10dp gap, so
        // long values wrap instead of overflowing the row.
        TextNormal(
            info,
            Modifier.weight(1f),
            color = appTheme.textColor.gray66GrayAA
        )
    }
}

@Composable
fun SMSInfoRow(
    title:String,
    info:AnnotatedString
){
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top
    ) {
        TextNormal(
            title,
            Modifier.defaultMinSize(minWidth = 90.dp)
        )
        // This is the annotated counterpart of the String row. It keeps the same 90dp label width
        // and the same wrapping.
        TextNormal(
            info,
            Modifier.weight(1f),
            color = appTheme.textColor.gray66GrayAA
        )
    }
}

@Composable
fun SMSGradientBtn(text:String,enable:Boolean,onClick:()->Unit){
    Box(
        modifier = (if (enable){
            // Only the enabled branch attaches a click handler. A disabled button ignores taps and
            // shows a flat gray background instead of the gradient.
            Modifier.background(gradientBrush, round50).onClick (onClick={ onClick() })
        }else{
            Modifier.background(PreduColor.gray66, round50)
        }).fillMaxWidth().height(btnHeight).clip(round50),
        contentAlignment = Alignment.Center
    ){
        Text(
            text = text,
            color = PreduColor.white,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500
        )
    }
}
