package com.evleto.cs.shared_commons.ui.record.details.child

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme

@Composable
private fun PaperInfoLayout(
    info: TestInfo,
    enabled: Boolean,
    onUpdate: (TestInfo) -> Unit
) {
    // Keyed on info so each change copies the latest record; a lambda kept from an earlier info
    // would write back stale values and undo edits to the other fields.
    val onTestNameChange = remember(info, onUpdate) {
        { name: String -> onUpdate(info.copy(testName = name)) }
    }
    InputLayout(
        title = "测试名称：",
        value = info.testName,
        enabled = enabled,
        onValueChange = onTestNameChange
    )
    val onTotalScoreChange = remember(info, onUpdate) {
        { total: String -> onUpdate(info.copy(totalScore = total)) }
    }
    InputLayout(
        title = "试卷总分：",
        value = info.totalScore,
        enabled = enabled,
        inputType = LayoutInputType.Score,
        onValueChange = onTotalScoreChange
    )
    val onScoreChange = remember(info, onUpdate) {
        { s: String -> onUpdate(info.copy(score = s)) }
    }
    InputLayout(
        title = "本次得分：",
        value = info.score,
        enabled = enabled,
        inputType = LayoutInputType.Score,
        onValueChange = onScoreChange
    )
    // The rate is shown read-only, only when present
    if (info.rate.isNotBlank()) {
        // Disabled with a no-op callback, so the rate can be seen but never edited here.
        InputLayout(
            title = "正确率：",
            value = info.rate,
            enabled = false,
            inputType = LayoutInputType.Text,
            showStar = false,
            onValueChange = {}
        )
    }
}

@Composable
fun InputLayout(
    title: String,
    value: String,
    enabled: Boolean = true,
    inputType: LayoutInputType? = LayoutInputType.Text,
    showStar: Boolean = true,
    onValueChange: (String) -> Unit
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            if (showStar) {
                RedStar()
            } else {
                // Same 8.dp as RedStar's width, so titles line up whether or not the star is
                // shown.
                Spacer(Modifier.width(8.dp))
            }
            LayoutSubTitle(
                title = title
            )
        }
        // Disabled fields get an empty hint, so no input prompt shows where nothing can be typed.
        EnableRoundInput(
            value = value,
            enabled = enabled,
            hint = if (enabled) "请输入" else "",
            type = inputType,
            onValueChange = onValueChange
        )
    }
}

@Composable
fun RedStar() {
    // Fixed width keeps the title offset equal to the Spacer used when the star is hidden.
    Text(
        text = "*",
        modifier = Modifier.width(8.dp),
        color = PreduColor.red,
        fontSize = 14.sp,
        fontWeight = FontWeight.W600
    )
}

@Composable
private fun Title(text: String) {
    Text(
        text = text,
        color = appTheme.textColor.blackWhite,
        fontSize = 16.sp,
        fontWeight = FontWeight.W600
    )
}
