package com.evleto.cs.shared_commons.ui.record.details.child

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evleto.cs.shared_commons.commons.DicBean

// Rate input: lays out the satisfaction and stickiness choices.
@Composable
private fun LayoutRateInput(info: RateInfo, enable: Boolean, onUpdate: (RateInfo) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(15.dp)) {
        LayoutRateItem("满意度：",
            info.satisfaction,
            info.satisfactionList,
            enable) {
            // Copies info so that only satisfaction changes and stickiness is kept.
            onUpdate(info.copy(satisfaction = it))
        }
        LayoutRateItem("粘性：",
            info.stickiness,
            info.stickinessList,
            enable) { onUpdate(info.copy(stickiness = it)) }

    }

}

@Composable
private fun LayoutRateItem(title: String,
                           select: String,
                           items: List<DicBean>,
                           enable: Boolean,
                           onUpdate: (String) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
        // The fixed 80dp title width lines up the choices of both items.
        Row(modifier = Modifier.width(80.dp), verticalAlignment = Alignment.Top) {
            LayoutSubTitle(title)
        }
        FlowRow(modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalArrangement = Arrangement.spacedBy(10.dp),
            maxItemsInEachRow = 2) {


            // A single weight(1f) is shared by every choice, so with at most two per row each
            // takes half the width, and a lone last item fills its row.
            val modifier = Modifier.weight(1f)
            items.forEach {
                // Selection is matched by code, so when select equals no code nothing is
                // highlighted, and duplicate codes would all show as selected.
                RateItem(it, select == it.code, enable, modifier) {
                    onUpdate(it)
                }
            }

        }

    }

}
