/*
 * Supplies a fixed offset and ignores density; toInt truncates toward zero, so 12.9 and -3.7 give
 * 12 and -3.
 */
package com.valnonor.tpc.ui.screens.status

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

internal class IntOffsetLambda(
    x: Float,
    y: Float
) : (Density) -> IntOffset {
    private val x = x
    private val y = y
    
    override fun invoke(density: Density): IntOffset {
        return IntOffset(x.toInt(), y.toInt())
    }
}
