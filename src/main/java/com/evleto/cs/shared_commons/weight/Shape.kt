/*
 * Shared rounded-corner shapes; each dp value rounds all four corners equally.
 */
package com.evleto.cs.shared_commons.weight

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

val round3Dp= RoundedCornerShape((3.dp))
val round6Dp= RoundedCornerShape((6.dp))
val round8Dp= RoundedCornerShape((8.dp))
val round10Dp= RoundedCornerShape((10.dp))
val round14dp= RoundedCornerShape((14.dp))
val round16dp= RoundedCornerShape((16.dp))
val round20Dp = RoundedCornerShape(20.dp)
val round24Dp = RoundedCornerShape(24.dp)
val round30Dp = RoundedCornerShape(30.dp)
val round40Dp= RoundedCornerShape((40.dp))
val round50Dp= RoundedCornerShape((50.dp))
/**
 * The Int argument is a percent of the shorter side, so 50 makes a pill or circle.
 */
val round50= RoundedCornerShape((50))
