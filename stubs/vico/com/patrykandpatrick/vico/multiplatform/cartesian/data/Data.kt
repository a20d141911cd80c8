// Stand-in for Vico multiplatform's chart data (not served here): the model producer and its
// transactions, line series, the fixed range and the value formatter of the axes.
package com.patrykandpatrick.vico.multiplatform.cartesian.data

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.patrykandpatrick.vico.multiplatform.cartesian.CartesianMeasuringContext
import com.patrykandpatrick.vico.multiplatform.cartesian.axis.Axis
import com.patrykandpatrick.vico.multiplatform.common.data.ExtraStore
import com.patrykandpatrick.vico.multiplatform.common.data.MutableExtraStore

/** What a chart shows: the line series (each a list of x to y points, in x order) and the extras. */
class CartesianChartModel internal constructor(val series: List<List<Pair<Double, Double>>>, val extraStore: ExtraStore)

/** Holds the chart's model; a transaction replaces it and the chart host redraws. */
class CartesianChartModelProducer {
    internal var model: CartesianChartModel? by mutableStateOf(null)
        private set

    suspend fun runTransaction(block: Transaction.() -> Unit) {
        val transaction = Transaction().apply(block)
        model = CartesianChartModel(transaction.series, transaction.extraStore)
    }

    class Transaction internal constructor() {
        internal val series = mutableListOf<List<Pair<Double, Double>>>()
        internal val extraStore = MutableExtraStore()

        fun extras(block: (MutableExtraStore) -> Unit) = block(extraStore)
    }
}

class LineCartesianLayerModel {
    class BuilderScope internal constructor(internal val series: MutableList<List<Pair<Double, Double>>>) {
        /** A series of points at [x] with values [y], paired in order. */
        fun series(x: Collection<Number>, y: Collection<Number>) {
            series += x.zip(y) { a, b -> a.toDouble() to b.toDouble() }.sortedBy { it.first }
        }

        /** A series whose points are at x = 0, 1, 2, … */
        fun series(y: Collection<Number>) = series(y.indices.toList(), y)
    }
}

/** Adds line series to the model. */
fun CartesianChartModelProducer.Transaction.lineSeries(block: LineCartesianLayerModel.BuilderScope.() -> Unit) =
    LineCartesianLayerModel.BuilderScope(series).block()

/** The x and y ranges a layer spans; a null bound follows the data (y always takes in 0). */
class CartesianLayerRangeProvider private constructor(
    val minX: Double?, val maxX: Double?, val minY: Double?, val maxY: Double?,
) {
    companion object {
        fun fixed(minX: Double? = null, maxX: Double? = null, minY: Double? = null, maxY: Double? = null) =
            CartesianLayerRangeProvider(minX, maxX, minY, maxY)
    }
}

/** Turns an axis value into its label. */
fun interface CartesianValueFormatter {
    fun format(context: CartesianMeasuringContext, value: Double, verticalAxisPosition: Axis.Position.Vertical?): CharSequence
}
