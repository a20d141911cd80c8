/*
 * Shared Compose button widgets: outlined, solid green and gradient text buttons, a date-text
 * button, a cancel/confirm row, a date-range filter row, a countdown button, an icon tile and an
 * outlined button that can be disabled. Each button is a Box whose Modifier chain adds a
 * background or border, clips to a shared shape and attaches the project onClick extension, with
 * centered content. The two layout composables combine the single buttons and size them with Row
 * weights. CountdownButton is the only one that keeps state of its own.
 */
package com.evleto.cs.shared_commons.weight

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.utils.onClick
import kotlinx.coroutines.delay
import kotlinx.datetime.LocalDate
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/**
 * Shared height for BtnLayout; the row and both of its buttons use it, so the buttons fill the row
 * exactly.
 */
val btnHeight = 45.dp

val dialogBtnHeight = 35.dp

@Composable
fun PreduOutlinedBtn(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The caller's modifier is appended with then after border, clip and click, so any size it
    // sets is what the border is drawn at, and any padding it adds falls inside the border and
    // click area.
    Box(
        modifier = Modifier
            .border(1.dp, PreduColor.green2B, round50)
            .clip(round50)
            .onClick(onClick = onClick)
            .then(modifier),
        contentAlignment = Alignment.Center, content = { Text(text, color = PreduColor.green2B, fontSize = 16.sp, fontWeight = FontWeight.W500) }
    )
}

@Composable
fun GreenBtn(text: String, modifier: Modifier = Modifier, fontSize: TextUnit = 14.sp, shape: Shape = round50, padding: PaddingValues = PaddingValues(0.dp), onClick: () -> Unit) {
    // Here the caller's modifier comes first, so it wraps the clip, background and click. The
    // padding parameter comes after the background, so the green fill covers the padded margin,
    // but before onClick, so that margin is outside the click area.
    Box(
        modifier = modifier
            .clip(shape)
            .background(appTheme.bgColor.btnGreen)
            .padding(padding)
            .onClick(onClick = onClick),
        contentAlignment = Alignment.Center, content = { Text(text, color = Color.White, fontSize = fontSize) }
    )
}

/**
 * Horizontal gradient shared by PreduGradientBtn and the idle state of CountdownButton.
 */
val gradientBrush = Brush.horizontalGradient(listOf(Color(0xFF98D400), Color(0xFF2D9951)))

@Composable
fun PreduGradientBtn(text: String, modifier: Modifier = Modifier, fontSize: TextUnit = 16.sp, onClick: () -> Unit) {
    // The background is drawn in the round50 shape before the clip, and the caller's modifier is
    // appended last, as in PreduOutlinedBtn.
    Box(
        modifier = Modifier
            .background(brush = gradientBrush, shape = round50)
            .clip(round50)
            .onClick(onClick = onClick)
            .then(modifier), contentAlignment = Alignment.Center, content = { Text(text, color = PreduColor.white, fontSize = fontSize, fontWeight = FontWeight.W500) }
    )
}

@Composable
fun BtnLayout(cancelStr: String = "取消", confirmStr: String = "确定", onCancelClick: () -> Unit, onConfirmClick: () -> Unit) {
    // Both buttons get weight 1f, so they split the width left after the 12.dp spacer equally.
    Row(modifier = Modifier.height(btnHeight).fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top, content = {
        PreduOutlinedBtn(text = cancelStr, modifier = Modifier.height(btnHeight).weight(1f), onClick = onCancelClick)
        Spacer(modifier = Modifier.width(12.dp))
        PreduGradientBtn(text = confirmStr, modifier = Modifier.height(btnHeight).weight(1f), onClick = onConfirmClick)
    })
}

@Composable
fun TimeFilerLayout(startDay: LocalDate, endDay: LocalDate, onUpdateTimePop: (Boolean) -> Unit, onSearch: () -> Unit) {
    // The 48.dp height minus 8.dp of vertical padding on each side leaves 32.dp, which the buttons
    // fill through fillMaxHeight.
    Row(
        Modifier.height(48.dp).padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // One modifier is reused by all three children; weight(1f) on each gives three equal
        // columns.
        val modifier = Modifier.weight(1f).fillMaxHeight()
        // The Boolean tells the caller which date is being edited: true for startDay, false for
        // endDay.
        TimeSelectBtn(startDay.toString(), modifier, onClick = { onUpdateTimePop(true) })
        TimeSelectBtn(endDay.toString(), modifier, onClick = { onUpdateTimePop(false) })
        GreenBtn("查询", modifier, onClick = onSearch)
    }
}

@Composable
fun TimeSelectBtn(text: String, modifier: Modifier = Modifier, fontSize: TextUnit = 14.sp, onClick: () -> Unit) {
    Box(
        modifier = modifier
            .clip(round50)
            .background(appTheme.bgColor.bgWhite)
            .onClick(onClick = onClick),
        contentAlignment = Alignment.Center, content = { Text(text, color = appTheme.textColor.gray33White, fontSize = fontSize) }
    )
}

@Composable
fun CountdownButton(modifier: Modifier = Modifier, countDownTime: Int = 60, onClick: () -> Unit) {
    // Seconds remaining, where 0 means idle; remember keeps it across recompositions only while
    // the button stays in composition.
    val countDown = remember { mutableStateOf(0) }
    val isCountingDown = countDown.value > 0

    // Ticks down once per second while the countdown is running
    LaunchedEffect(countDown.value) {
        // The effect is keyed on the value, so each decrement relaunches it. A start of 60
        // therefore runs as 60 separate one-second waits, and at 0 the effect does nothing.
        if (countDown.value > 0) {
            delay(1000L)
            countDown.value -= 1
        }
    }
    val baseModifier = if (isCountingDown) {
        Modifier.background(appTheme.bgColor.grayC9Gray27, round50)
    } else {
        Modifier.background(gradientBrush, round50)
    }

    // isCountingDown is read when this lambda is built, so taps during a countdown are ignored. A
    // countDownTime of 0 or less never starts a countdown, so onClick then fires on every tap.
    Box(
        modifier = baseModifier.clip(round50).then(modifier).onClick {
            if (!isCountingDown) {
                countDown.value = countDownTime
                onClick()
            }
        }, contentAlignment = Alignment.Center
    ) {
        // Shows the remaining count with a suffix while counting and the idle label otherwise;
        // maxLines = 1 stops it wrapping on narrow widths.
        Text(if (isCountingDown) "${countDown.value}秒" else "验证码", Modifier.fillMaxWidth(), color = PreduColor.white, fontSize = 14.sp, fontWeight = FontWeight.W500, textAlign = TextAlign.Center, maxLines = 1)
    }
}

@Composable
fun TimetableDayBtn(res: DrawableResource, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .size(28.dp)
            .border(1.dp, PreduColor.grayED, round8Dp)
            .clip(round8Dp)
            .onClick(onClick = onClick), contentAlignment = Alignment.Center
    ) {
        Image(painterResource(res))
    }
}

@Composable
fun RetiredEnableBtn(text: String, enable: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The disabled state changes only the border and text color; the Box still receives taps.
    val color = if (enable) PreduColor.green2B else PreduColor.grayAA
    Box(
        modifier = modifier
            .aspectRatio(3.9285715f)
            .border(1.dp, color, round30Dp)
            .onClick {
                // Taps while disabled are dropped, and they are logged only when Platform.showLog
                // is set.
                if (enable) {
                    onClick()
                } else {
                    if (Platform.showLog) Log.log.e(tag = "MyTag") { "不可点击" }
                }
            }, contentAlignment = Alignment.Center, content = { Text(text, color = color, fontSize = 16.sp) }
    )
}
