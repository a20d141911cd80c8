package com.evleto.cs.shared_commons.ui.record.details.child

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evleto.cs.shared_commons.commons.DicBean

@Composable
private fun RateItem(
    bean: DicBean,
    select: Boolean,
    enable: Boolean,
    modifier: Modifier,
    onUpdate: (String) -> Unit
) {
    Row(
        modifier, horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically
    ) {
        // Clicking reports the code, not the shown value; the last positional argument is enabled,
        // so a disabled item ignores clicks.
        RadioButton(selected = select, { onUpdate(bean.code) }, modifier = Modifier.size(20.dp), enable)
        LayoutSubTitle(bean.value)
    }
}

@Composable
private fun LayoutMultiInput(info: MultiInfo, enable: Boolean, onUpdate: (MultiInfo) -> Unit) {
    Box(Modifier) {
        // Each edit returns a copy with only value replaced; hint and maxLength carry over.
        EnableRoundInput(
            info.value, enable, info.hint, info.maxLength, LayoutInputType.Multi, { onUpdate(info.copy(value = it)) }
        )
        // Character counter, shown only when a length limit is set
        if (info.maxLength != Int.MAX_VALUE) {
            Row(
                Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 5.dp, bottom = 5.dp), Arrangement.Start, Alignment.Top
            ) {
                // With 12 characters and a limit of 200, these two texts read "12/200".
                Text(
                    text = "${info.value.length}", style = getTextStyle()
                )
                Text(
                    text = "/${info.maxLength}", style = getTextStyle()
                )
            }
        }
    }
}
