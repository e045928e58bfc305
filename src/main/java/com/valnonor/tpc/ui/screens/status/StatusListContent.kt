/*
 * Fills a lazy list with one StatusRowContent row per ordered item in the current UI state,
 * sharing the view model and the expansion and selection states.
 */
package com.valnonor.tpc.ui.screens.status

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.valnonor.tpc.ui.screens.MappedItemLambda
import com.valnonor.tpc.ui.screens.StatusRowContent

class StatusListContent(
    private val uiState: State<StatusUiState>,
    private val viewModel: StatusViewModel,
    private val expandedState: MutableState<String?>,
    private val selectionState: MutableState<Boolean>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Copies the ordered items so that the item count and each row's content read the same
        // list.
        val list = uiState.value.orderedItems.toMutableList()
        scope.items(list.size, null, MappedItemLambda(NullKeyFunction.SECOND_INSTANCE, list, 7)) { index ->
            StatusRowContent(list, viewModel, expandedState, selectionState, 1)(this, index)
        }
    }
}
