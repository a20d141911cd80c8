/*
 * Compose pieces for a training detail screen: styled subtitle and info text, a sideways-scrolling
 * strip of pictures linked to a shared image previewer, and an evaluation panel. The panel reads
 * EvalInfo to show scores and evaluator counts. When a ScoreRange is given, it also shows a score
 * slider with minus and plus buttons. The slider value lives in remembered state and is passed
 * back through a callback each time it changes.
 */
package com.evleto.cs.shared_commons.ui.training

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evleto.cs.shared_commons.commons.type.RoleType
import com.evleto.cs.shared_commons.commons.type.isTeachSupervisor
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.image.rememberImagePainter
import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.PreviewerState
import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.TransformImageView
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.HorizontalLine

//标题
@Composable
fun TrainingSubTitle(text: String) {
    Text(
        text = text,
        color = appTheme.textColor.gray33GrayAA,
        fontSize = 16.sp,
        fontWeight = FontWeight.W500,
    )
}

//信息
@Composable
fun TrainingInfoText(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = appTheme.textColor.gray66GrayAA,
        fontSize = 14.sp,
        lineHeight = 14.sp,
    )
}

//图片
@Composable
fun TrainingImgView(state: PreviewerState, pictures: List<String>?, onClick: (String) -> Unit) {
    // Horizontal scrolling lets any number of pictures fit on one line. A null list leaves the row
    // empty.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top
    ) {
        pictures?.forEach {
            // Each thumbnail is 150dp high with aspect ratio 1, so it is square. The loader
            // returns the picture string, its painter and the painter's intrinsic size for the
            // previewer. A click passes the same picture string to onClick.
            TransformImageView(
                modifier = Modifier
                    .height(150.dp)
                    .aspectRatio(1f)
                    .onClick { onClick(it) },
                imageLoader = {
                    val painter = rememberImagePainter(it)
                    Triple(it, painter, painter.intrinsicSize)
                },
                previewerState = state
            )
        }
    }
}

//评价结果
@Composable
fun TrainingEvalView(
    evalInfo: EvalInfo?,
    scoreRange: ScoreRange?,
    progress: Float,
    onCallbackProgress: (Float) -> Unit
) {

    // The score line above the group appears only when evaluation data has loaded, eval is false
    // and evalScore is not blank.
    Column(modifier = Modifier.fillMaxWidth()) {

        //是否有分数显示与数据没加载完成，不显示评分界面
        if (evalInfo != null) if (!evalInfo.eval && evalInfo.evalScore.isNotBlank()) InfoText("评价得分:${evalInfo.evalScore}")

        //评价组
        if (evalInfo != null && !evalInfo.eval && evalInfo.oughtPerson > 0) {
            // The group appears only when evalInfo is present, eval is false and at least one
            // person ought to evaluate.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The total score is shown only when RoleType reports a teaching supervisor and
                // totalScore is not blank.
                if (RoleType.isTeachSupervisor && evalInfo.totalScore.isNotBlank()) InfoText("评价得分: ${evalInfo.totalScore}")
                HorizontalLine()

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // The three counts are spread across the full width with SpaceBetween.
                    InfoText("应评人: ${evalInfo.oughtPerson} ")
                    InfoText("实评人: ${evalInfo.actualPerson}")
                    InfoText("未评人:${evalInfo.unPerson}")
                }

            }
        }

        // Without a ScoreRange, no slider or step buttons are drawn.
        if (scoreRange != null) {

            //显示分数
            var sliderPosition = remember { mutableStateOf(progress) }
            // The state above takes progress only on its first composition, so later changes to
            // the progress argument do not move the slider. This effect is keyed on the slider
            // value. It reruns on every change, so the callback receives the starting value and
            // then each new position.
            LaunchedEffect(sliderPosition.value) { onCallbackProgress(sliderPosition.value) }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The step is taken first and the result is then clamped to the range. For
                // example, with min 0 and value 0.4, the step gives -0.6, which is clamped to 0.
                ValueBtn("-") {
                    sliderPosition.value += -1f
                    sliderPosition.value = sliderPosition.value.coerceIn(scoreRange.min.toFloat(), scoreRange.max.toFloat())
                }
                Text(scoreRange.min.toString(), color = appTheme.textColor.gray33White, fontSize = 14.sp)

                Box(modifier = Modifier
                    .height(24.dp)
                    .weight(1f), contentAlignment = Alignment.TopStart) {
                    // The slider has no steps, so dragging can produce fractional scores between
                    // min and max. Its thumb is replaced by a 20dp green circle.
                    Slider(
                        value = sliderPosition.value,
                        onValueChange = { sliderPosition.value = it },
                        enabled = true,
                        thumb = {
                            Box(
                                modifier = Modifier
                                    .size(20.dp)
                                    .background(color = PreduColor.green2B, shape = CircleShape)
                            )
                        },
                        valueRange = scoreRange.min.toFloat()..scoreRange.max.toFloat()
                    )
                }

                Text(scoreRange.max.toString(), color = appTheme.textColor.gray33White, fontSize = 14.sp)
                // This mirrors the minus button. For example, with max 10 and value 9.5, the step
                // gives 10.5, which is clamped to 10.
                ValueBtn("+") {
                    sliderPosition.value += 1f
                    sliderPosition.value = sliderPosition.value.coerceIn(scoreRange.min.toFloat(), scoreRange.max.toFloat())
                }
            }

        }


    }


}

/**
 * Shared text style for the evaluation panel's lines.
 */
@Composable
private fun InfoText(text: String) {
    Text(text, color = appTheme.textColor.gray33White, fontSize = 14.sp)
}

@Composable
private fun ValueBtn(value: String, onClick: () -> Unit) {
    // The button is a 30dp green circle with centered white text, and the label string is its only
    // content.
    Text(
        text = value, modifier = Modifier
            .background(color = PreduColor.green2B, shape = CircleShape)
            .size(30.dp)
            .onClick { onClick() },
        color = PreduColor.white, fontSize = 22.sp, textAlign = TextAlign.Center, lineHeight = 22.sp
    )
}
