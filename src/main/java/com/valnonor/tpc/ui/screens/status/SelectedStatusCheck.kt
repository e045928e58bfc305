/*
 * If a status item is selected and its value looks unloaded, launches an update for it on the view
 * model's scope; with no selection or no status items it does nothing.
 */
package com.valnonor.tpc.ui.screens.status

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun selectedStatusCheck(
    viewModel: StatusViewModel, selectedKey: MutableState<String?>, uiState: State<StatusUiState>
) {
    val selectedName = selectedKey.value ?: return
    if (uiState.value.statusItems.isEmpty()) return
    val itemInfo = uiState.value.orderedItems.find { it.name == selectedName }
    // A missing entry, an empty value, "--" or a value containing 未知 counts as unloaded.
    if (itemInfo == null || itemInfo.value == "--" || itemInfo.value.isEmpty() || itemInfo.value.contains(
            "未知"
        )
    ) {
        viewModel.viewModelScope.launch {
            updateStatusItem(viewModel, selectedName)
        }
    }
}
