/*
 * Holds one shared composable lambda that draws a gradient button filling its available space and
 * passes clicks to the supplied callback.
 */
package com.evleto.cs.shared_employee.ui.visit_normal.details

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.evleto.cs.shared_commons.weight.PreduGradientBtn

/**
 * As an object property, the lambda is created once and then reused by every caller.
 */
internal object `ComposableSingletons$VisitNormalDetailPageKt` {

    // Full-size "dial back" button
    internal val `lambda$99786542`: @Composable (onClick: () -> Unit) -> Unit = { onClick ->
        PreduGradientBtn(
            "拨号回访",
            Modifier.fillMaxSize(),
            onClick = onClick,
        )
    }
}
