package com.valnonor.tpc.ui.screens.status

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun removeEntry(
    viewModel: StatusViewModel,
    entry: StatusItem,
) {
    val currentExtera = viewModel.uiState.value.extraKeys.toMutableSet()
    if (currentExtera.contains(entry.keyName)) {
        currentExtera.remove(entry.keyName)
    }
    // UI state updates before the IO write, so the removal shows even while persistence runs.
    viewModel.uiState.value = viewModel.uiState.value.copy(
        extraKeys = currentExtera,
        selectedKey = entry.keyName
    )

    withContext(Dispatchers.IO) {
        viewModel.persistExtraKeys(currentExtera)
    }
}
