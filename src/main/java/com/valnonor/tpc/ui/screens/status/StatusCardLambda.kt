/*
 * Holds the twelve StatusCard arguments in private fields and replays them when invoked, so a card
 * call can be stored or passed around as a composable lambda.
 */
package com.valnonor.tpc.ui.screens.status

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Captures every statusCard argument so the call can be passed around as a plain composable
 * lambda; itemId is forwarded unchanged.
 */
internal class StatusCardLambda(
    itemId: Int,
    name: String,
    value: String,
    modifier: Modifier,
    isEditMode: Boolean,
    isSelected: Boolean,
    offsetX: Float,
    offsetY: Float,
    onLongPress: () -> Unit,
    onDrag: (Float, Float) -> Unit,
    onDragEnd: () -> Unit,
    onRemove: () -> Unit
) : @Composable () -> Unit {
    /**
     * Every field is fixed at construction, so a card that shows new values, offsets or selection
     * needs a new instance.
     */
    private val itemId = itemId
    private val name = name
    private val value = value
    private val modifier = modifier
    private val isEditMode = isEditMode
    private val isSelected = isSelected
    private val offsetX = offsetX
    private val offsetY = offsetY
    private val onLongPress = onLongPress
    private val onDrag = onDrag
    private val onDragEnd = onDragEnd
    private val onRemove = onRemove
    
    @Composable
    override fun invoke() {
        // Each invocation calls StatusCard with the same stored values and callbacks, in the
        // constructor's order.
        StatusCard(
            itemId,
            name,
            value,
            modifier,
            isEditMode,
            isSelected,
            offsetX,
            offsetY,
            onLongPress,
            onDrag,
            onDragEnd,
            onRemove
        )
    }
}
