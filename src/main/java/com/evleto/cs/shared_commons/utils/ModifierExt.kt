/*
 * Compose helpers: a ripple-free click modifier that ignores repeat taps for a short window, and a
 * RowScope shortcut for weight 1.
 */
package com.evleto.cs.shared_commons.utils

import android.annotation.SuppressLint
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The lockout window after each accepted click, in milliseconds.
 */
private val debounceMillis = 500L

@SuppressLint("ComposableModifierFactory")
@Composable
fun Modifier.onClick(
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onClick: () -> Unit,
): Modifier = composed {
    // This flag is remembered per composed element, so each modified element has its own lockout.
    var canClick by remember { mutableStateOf(true) }
    val scope = rememberCoroutineScope()

    clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = canClick
    ) {
        // Disabling before running the handler blocks a second tap during it, and the coroutine
        // re-enables clicks 500 ms later.
        canClick = false
        onClick.invoke()
        scope.launch {
            delay(debounceMillis)
            canClick = true
        }
    }
}


val RowScope.weightModifier: Modifier
    get() = Modifier.weight(1f)
