/*
 * Builds a chart theme whose defaults come from the current Material 3 color scheme: column layers
 * use primary, secondary and tertiary, lines use outline, and text uses onBackground. Candlestick
 * colors come from the library defaults, and line layers reuse the column list unless given their
 * own.
 */
package com.patrykandpatrick.vico.multiplatform.m3.common

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.patrykandpatrick.vico.multiplatform.common.VicoTheme
import com.patrykandpatrick.vico.multiplatform.common.getDefaultColors

@Composable
public fun rememberM3VicoTheme(
    candlestickCartesianLayerColors: VicoTheme.CandlestickCartesianLayerColors =
        VicoTheme.CandlestickCartesianLayerColors.fromDefaultColors(getDefaultColors()),
    columnCartesianLayerColors: List<Color> =
        listOf(
            MaterialTheme.colorScheme.primary,
            MaterialTheme.colorScheme.secondary,
            MaterialTheme.colorScheme.tertiary,
        ),
    lineCartesianLayerColors: List<Color> = columnCartesianLayerColors,
    lineColor: Color = MaterialTheme.colorScheme.outline,
    textColor: Color = MaterialTheme.colorScheme.onBackground,
): VicoTheme =
    remember(
        candlestickCartesianLayerColors,
        columnCartesianLayerColors,
        lineCartesianLayerColors,
        lineColor,
        textColor,
    ) {
        // The theme is rebuilt only when an input changes by equality, so a color-scheme change
        // yields new defaults and a new theme.
        VicoTheme(
            candlestickCartesianLayerColors,
            columnCartesianLayerColors,
            lineCartesianLayerColors,
            lineColor,
            textColor,
        )
    }
