/*
 * Adds each drag delta to the shared X and Y offsets, but only while a drag is active and this
 * item is the selected one.
 */
package com.valnonor.tpc.ui.screens.status

import androidx.compose.runtime.MutableState

class DragOffsetAccumulator(
    private val item: StatusItem,
    private val isDragging: MutableState<Boolean>,
    private val selectedKey: MutableState<String?>,
    private val offsetX: MutableState<Float>,
    private val offsetY: MutableState<Float>
) : (Float, Float) -> Unit {
    override fun invoke(dx: Float, dy: Float) {
        // Other items ignore the deltas, so only the selected item's offset grows.
        if (isDragging.value && selectedKey.value == item.name) {
            offsetX.value = offsetX.value + dx
            offsetY.value = offsetY.value + dy
        }
    }
}
