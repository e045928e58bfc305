/*
 * While a drag is active, makes this item the selected one and zeroes the offsets, but only when
 * it was not already selected.
 */
package com.valnonor.tpc.ui.screens.status

import androidx.compose.runtime.MutableState

class ResetSelectionAction(
    private val item: StatusItem,
    private val isDragging: MutableState<Boolean>,
    private val selectedKey: MutableState<String?>,
    private val offsetX: MutableState<Float>,
    private val offsetY: MutableState<Float>
) : () -> Unit {
    override fun invoke() {
        if (isDragging.value && selectedKey.value != item.name) {
            selectedKey.value = item.name
            offsetX.value = 0f
            offsetY.value = 0f
        }
    }
}
