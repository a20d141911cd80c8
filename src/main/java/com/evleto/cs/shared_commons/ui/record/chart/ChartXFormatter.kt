/*
 * Turns numeric x-axis values of a Vico cartesian chart into month labels, such as 3.6 becoming
 * "4月".
 */
package com.evleto.cs.shared_commons.ui.record.chart

import com.patrykandpatrick.vico.multiplatform.cartesian.CartesianMeasuringContext
import com.patrykandpatrick.vico.multiplatform.cartesian.axis.Axis
import com.patrykandpatrick.vico.multiplatform.cartesian.data.CartesianValueFormatter
import kotlin.math.roundToInt

class ChartXFormatter : CartesianValueFormatter {

    override fun format(
        context: CartesianMeasuringContext,
        value: Double,
        verticalAxisPosition: Axis.Position.Vertical?,
    ): CharSequence {
        // roundToInt rounds to the nearest integer and rounds halves up, so 2.5 becomes "3月".
        return "${value.roundToInt()}月"
    }

    companion object {
        /**
         * Returns a new formatter on each call.
         */
        fun formatter(): ChartXFormatter =
            ChartXFormatter()
    }
}
