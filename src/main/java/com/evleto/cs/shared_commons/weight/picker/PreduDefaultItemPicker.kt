/*
 * Single-column snapping wheel over a list of strings. The LazyColumn holds padRows blank rows,
 * then the items, then padRows blank rows again, so the first visible index equals the list index
 * in the middle row. When a scroll settles, a snapshot flow reads that index and passes it to
 * onChange. The value onChange returns becomes the highlighted index.
 */
package com.evleto.cs.shared_commons.weight.picker

import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.sp

/**
 * Wheel of text items, [rowCount] rows tall in [size]: the row in the middle is the chosen one.
 * Every settled scroll reports its index through [onChange], which returns the index to show as
 * chosen.
 */
@Composable
fun PreduDefaultItemPicker(
    size: DpSize,
    list: List<String>,
    startIndex: Int = 0,
    rowCount: Int = 3,
    textColor: Color,
    selectTextColor: Color,
    onChange: (Int) -> Int,
) {
    // Each row gets an equal share of the height; for example, 120.dp over 3 rows gives 40.dp.
    val rowHeight = size.height / rowCount
    // Blank rows above and below let the first and last items reach the middle row.
    val padRows = rowCount / 2
    // Reset when list changes. startIndex is clamped into the list, so 5 with three items gives 2,
    // and an empty list gives 0.
    var selected by remember(list) { mutableStateOf(startIndex.coerceIn(0, (list.size - 1).coerceAtLeast(0))) }
    val state = rememberLazyListState(selected)
    // Restarts for a new list. The flow emits the current false at once, which does nothing while
    // the index still equals selected.
    LaunchedEffect(state, list) {
        snapshotFlow { state.isScrollInProgress }.collect { scrolling ->
            if (!scrolling && list.isNotEmpty()) {
                val index = state.firstVisibleItemIndex.coerceIn(0, list.size - 1)
                // Only a changed index is reported, and the caller's answer, not the snapped
                // index, drives the highlight.
                if (index != selected) selected = onChange(index)
            }
        }
    }
    LazyColumn(
        state = state,
        flingBehavior = rememberSnapFlingBehavior(state),
        modifier = Modifier.size(size),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        items(padRows) { Box(Modifier.height(rowHeight)) }
        items(list.size) { i ->
            Box(Modifier.height(rowHeight), contentAlignment = Alignment.Center) {
                Text(
                    list[i],
                    color = if (i == selected) selectTextColor else textColor,
                    fontSize = 16.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
        items(padRows) { Box(Modifier.height(rowHeight)) }
    }
}
