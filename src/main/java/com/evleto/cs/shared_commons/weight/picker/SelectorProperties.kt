/*
 * Describes a selector's enablement and appearance through composable accessors that return State,
 * so readers recompose when a value changes. The border may be null.
 */
package com.evleto.cs.shared_commons.weight.picker

import androidx.compose.foundation.BorderStroke
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

/**
 * Selector properties
 */
interface SelectorProperties {
    @Composable
    fun enabled(): State<Boolean>

    @Composable
    fun shape(): State<Shape>

    @Composable
    fun color(): State<Color>

    @Composable
    fun border(): State<BorderStroke?>
}
