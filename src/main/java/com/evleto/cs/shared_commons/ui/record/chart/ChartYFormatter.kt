/*
 * Turns chart axis values into percent labels by cutting off the fraction instead of rounding.
 */
package com.evleto.cs.shared_commons.ui.record.chart

import com.patrykandpatrick.vico.multiplatform.cartesian.CartesianMeasuringContext
import com.patrykandpatrick.vico.multiplatform.cartesian.axis.Axis
import com.patrykandpatrick.vico.multiplatform.cartesian.data.CartesianValueFormatter

class ChartYFormatter : CartesianValueFormatter {
    override fun format(
        context: CartesianMeasuringContext,
        value: Double,
        verticalAxisPosition: Axis.Position.Vertical?,
    ): CharSequence {
        // toInt truncates toward zero, so 87.9 shows as "87%" and -0.5 as "0%".
        return "${value.toInt()}%"
    }

    companion object {
        /**
         * Returns a new formatter on each call.
         */
        fun formatter(): ChartYFormatter =
            ChartYFormatter()
    }
}
