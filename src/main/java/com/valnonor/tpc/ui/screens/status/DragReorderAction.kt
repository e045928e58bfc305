/*
 * Ends a drag on one status item: its pixel offset picks a cell in the three-column grid, the item
 * moves there in the ordered list, the new order shows at once and is saved in the background, and
 * then the selection and offsets are cleared.
 */
package com.valnonor.tpc.ui.screens.status

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import kotlin.math.round
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DragReorderAction(
    private val item: StatusItem,
    private val startIndex: Int,
    private val cellSize: Float,
    private val viewModel: StatusViewModel,
    private val isDragging: MutableState<Boolean>,
    private val selectedKey: MutableState<String?>,
    private val offsetY: MutableState<Float>,
    private val offsetX: MutableState<Float>,
    private val uiState: State<StatusUiState>
) : () -> Unit {
    override fun invoke() {
        if (!isDragging.value) return
        if (selectedKey.value != item.name) return
        // Items are laid out in a grid of three columns.
        val startRow = startIndex / 3
        val startCol = startIndex % 3
        // An axis counts only after moving more than half a cell; for example, offsetX 130 with
        // cellSize 100 rounds to one column to the right.
        val movedCol = if (Math.abs(offsetX.value) > cellSize / 2) round(offsetX.value / cellSize).toInt() else 0
        val movedRow = if (Math.abs(offsetY.value) > cellSize / 2) round(offsetY.value / cellSize).toInt() else 0
        val rawTargetRow = startRow + movedRow
        val rawTargetCol = startCol + movedCol
        val allRegular = uiState.value.regularItems
        val allSize = allRegular.size
        // Ceiling division gives the row count; with 7 items, (7+2)/3-1 = 2 is the last row.
        val lastRowIndex = (allSize + 2) / 3 - 1
        val safeRow = rawTargetRow.coerceIn(0, Math.max(0, lastRowIndex))
        // A partial last row has fewer columns: with 7 items row 2 holds 7-6 = 1, so the column is
        // clamped to 0.
        val colsInRow = if (safeRow * 3 + 3 <= allSize) 3 else allSize - safeRow * 3
        val safeCol = rawTargetCol.coerceIn(0, Math.max(0, colsInRow - 1))
        val newRegularIdx = safeRow * 3 + safeCol
        val finalIdx = newRegularIdx.coerceIn(0, allSize - 1)
        if (finalIdx != startIndex) {
            val state = viewModel.uiState.value
            val orderedNames = state.orderedItems.toMutableList()
            val regularItemsSnap = state.regularItems
            if (startIndex in regularItemsSnap.indices && finalIdx in regularItemsSnap.indices && startIndex != finalIdx) {
                val draggedItem = regularItemsSnap[startIndex]
                val swapItem = regularItemsSnap[finalIdx]
                // Grid indices point into regularItems, so the move is applied to orderedItems by
                // matching names.
                val fromOrderedIdx = orderedNames.indexOfFirst { it.name == draggedItem.name }
                val toOrderedIdx = orderedNames.indexOfFirst { it.name == swapItem.name }
                if (fromOrderedIdx >= 0 && toOrderedIdx >= 0) {
                    // The dragged name is moved into the target's slot and the names between shift
                    // by one; the two are not swapped.
                    orderedNames.add(toOrderedIdx, orderedNames.removeAt(fromOrderedIdx))
                    val newOrder = orderedNames.map { it.name }
                    viewModel.uiState.value = state.copy(itemOrder = newOrder)
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        SetItemOrder(viewModel, newOrder, null).invokeSuspend(Unit)
                    }
                }
            }
        }
        // Selection and offsets are cleared even when nothing moved, and isDragging is left as it
        // is.
        selectedKey.value = null
        offsetX.value = 0f
        offsetY.value = 0f
    }
}
