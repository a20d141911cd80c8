package com.evleto.cs.shared_commons.weight

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import kotlin.math.roundToInt

/**
 * @param nestedScrollableState The parent nested scroll state
 * @param collapsableContent top collapsing content
 * @param state The state of the collapsing parameters
 * @param nonCollapsableHeight The height of the non-collapsing part of the [collapsableContent]
 * @param modifier the modifier
 * @param content The lower content below the collapsableContent
 */
@Composable
fun CoordinatorLayout(
    nestedScrollableState: () -> ScrollableState,
    collapsableContent: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    state: CoordinatorState = rememberCoordinatorState(),
    nonCollapsableHeight: Int = 0,
    content: @Composable () -> Unit,
) {
    check(nonCollapsableHeight >= 0) { "nonCollapsableHeight is at least 0!" }

    val defaultFlingBehavior = ScrollableDefaults.flingBehavior()
    val finalModifier = modifier
        .clipToBounds()
        .fillMaxSize()
        .scrollable(
            state = state.scrollableState,
            orientation = Orientation.Vertical,
            enabled = !state.isFullyCollapsed,
            flingBehavior = remember {
                // Hands on the fling velocity the default behavior leaves unused. A negative rest
                // goes to the parent state, and a non-negative rest is returned as is.
                object : FlingBehavior {
                    override suspend fun ScrollScope.performFling(initialVelocity: Float): Float {
                        val restFlingVelocity = with(defaultFlingBehavior) {
                            performFling(initialVelocity)
                        }
                        // Hand the leftover upward fling on to the parent nested scroll state
                        return if (restFlingVelocity < 0) {
                            nestedScrollableState().scroll {
                                with(defaultFlingBehavior) {
                                    // The sign is flipped before the rest is given to the parent's
                                    // scroll scope.
                                    performFling(-restFlingVelocity)
                                }
                            }
                            // Zero tells the caller that the parent took the rest of the fling.
                            0F
                        } else restFlingVelocity
                    }
                }
            }
        )
        .nestedScroll(state.nestedScrollConnection)
    // The policy is rebuilt when nonCollapsableHeight or state changes, because it captures both.
    val measurePolicy = remember(nonCollapsableHeight, state) {
        object : MeasurePolicy {
            override fun MeasureScope.measure(
                measurables: List<Measurable>,
                constraints: Constraints,
            ): MeasureResult {
                // An unbounded height, such as inside a vertical scroll, throws
                // IllegalStateException.
                check(constraints.hasBoundedHeight)


                // The actual height of the available layout area
                val maxHeight = constraints.maxHeight

                // Index 0 is the first layout emitted by collapsableContent. The last index is the
                // last layout emitted by content, as ordered in Layout.
                val collapsableBarPlaceable = measurables[0].measure(
                    constraints.copy(
                        minHeight = 0,
                        maxHeight = Constraints.Infinity,// Allow for unlimited height measurements
                    )
                )

                // The measured height of the collapsable bar
                val totalCollapsableHeight = collapsableBarPlaceable.height

                // With nonCollapsableHeight 300 and a 200 px bar, topHeight is 200 and nothing can
                // collapse.
                val topHeight = nonCollapsableHeight.coerceAtMost(totalCollapsableHeight)
                // The lower content is only limited by the pinned part, not the whole bar. With
                // 800 px available and topHeight 120, it gets up to 680 px and fills the space
                // once the bar has collapsed.
                val bottomPlaceable = measurables[measurables.lastIndex].measure(
                    constraints = constraints.copy(
                        minHeight = 0,
                        // The maximum height is limited to how much is left over at the top
                        maxHeight = (maxHeight - topHeight).coerceAtLeast(0),
                    ),
                )

                // With a 500 px bar and topHeight 120, up to 380 px can collapse. This is never
                // negative.
                state.maxCollapsableHeight =
                    (collapsableBarPlaceable.height - topHeight).toFloat().coerceAtLeast(0f)
                return layout(
                    width = constraints.maxWidth,
                    height = maxHeight,
                ) {
                    // Both children use the same rounded offset, so the lower content stays flush
                    // against the bar's bottom edge with no one-pixel gap.
                    val collapsedHeightRoundToInt = state.collapsedHeight.roundToInt()
                    collapsableBarPlaceable.placeRelative(
                        x = 0,
                        y = -collapsedHeightRoundToInt,
                    )

                    // The bottom part Y coordinates are based on the collapsable bar measured height
                    bottomPlaceable.placeRelative(
                        x = 0,
                        y = totalCollapsableHeight - collapsedHeightRoundToInt,
                    )
                }
            }
        }
    }
    Layout(
        measurePolicy = measurePolicy,
        modifier = finalModifier,
        content = {
            collapsableContent()
            content()
        },
    )

}

/**
 * Keep track of collapsing state
 *
 * @return [CoordinatorState]
 */
@Composable
fun rememberCoordinatorState(
): CoordinatorState {
    // The saver lets the state be restored after recreation.
    return rememberSaveable(
        saver = CoordinatorState.saver,
    ) {
        CoordinatorState()
    }
}
