/*
 * Adds the regular status items to a lazy list as rows of cards and turns card gestures into edits
 * while edit mode is on. A long press selects a card by name, drags add to the offsets, and drag
 * end turns the offsets into a target index before clearing the selection. Removal goes to the
 * view model.
 */
package com.valnonor.tpc.ui.screens.status

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/**
 * Lays out regular items three per row. One shared set of drag state serves every card, so only
 * the card whose name matches selectedKeyState moves. offsetYState holds the vertical drag offset.
 */
fun LazyListScope.statusLazyListContent(
    uiState: State<StatusUiState>,
    expandedState: MutableState<Boolean>,
    selectedKeyState: MutableState<String?>,
    offsetXState: MutableState<Float>,
    offsetYState: MutableState<Float>,
    cellSize: Float,
    viewModel: StatusViewModel
) {
    val regular = uiState.value.regularItems

    // chunked leaves the last row shorter when the count is not a multiple of three, and an empty
    // list gives no rows.
    val rows = regular.chunked(3)
    items(rows.size) { i ->
        val rowItems = rows[i]
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top
        ) {
            rowItems.forEachIndexed { index, entry ->
                val absoluteIndex = index + i * 3
                StatusCard(
                    item = entry.id,
                    name = entry.name,
                    value = entry.value,
                    modifier = Modifier.weight(1f),
                    isEditMode = expandedState.value,
                    isSelected = selectedKeyState.value == entry.name,
                    offsetX = if (selectedKeyState.value == entry.name) offsetXState.value else 0f,
                    offsetY = if (selectedKeyState.value == entry.name) offsetYState.value else 0f,
                    onLongPress = {
                        if (expandedState.value) {
                            selectedKeyState.value = entry.name
                            // Zeroing the offsets keeps a leftover drag from moving the newly
                            // selected card.
                            offsetXState.value = 0f
                            offsetYState.value = 0f
                        }
                    },
                    onDrag = { dx, dy ->
                        if (expandedState.value && selectedKeyState.value == entry.name) {
                            // Offsets accumulate across drag events, so they hold the total travel
                            // since the long press.
                            offsetXState.value += dx
                            offsetYState.value += dy
                        }
                    },
                    onDragEnd = {
                        if (expandedState.value && selectedKeyState.value == entry.name && cellSize > 0f) {
                            // move by the number of whole cells the card was dragged across
                            val shift = (offsetXState.value / cellSize).roundToInt() +
                                (offsetYState.value / cellSize).roundToInt() * 3
                            // With cellSize 100 and offsets (180, -90), shift is 2 + (-1) * 3 =
                            // -1. The clamp makes drags past either end stop at the first or last
                            // item.
                            val target = (absoluteIndex + shift).coerceIn(0, uiState.value.regularItems.lastIndex)
                            // Dropping back on the starting cell makes no reorder call.
                            if (target != absoluteIndex) {
                                viewModel.reorder(entry, target)
                            }
                        }
                        selectedKeyState.value = null
                        offsetXState.value = 0f
                        offsetYState.value = 0f
                    },
                    onRemove = {
                        if (expandedState.value) {
                            viewModel.removeEntry(entry)
                        }
                    },
                )
            }
            // Weighted spacers pad a short last row so its cards keep the width they have in full
            // rows.
            repeat(3 - rowItems.size) { Spacer(Modifier.weight(1f)) }
        }
    }
}
