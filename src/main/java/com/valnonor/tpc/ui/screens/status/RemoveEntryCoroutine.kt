/*
 * Hides one status entry: the new hidden set goes into the UI state at once, then is handed to
 * SetHiddenItems on the IO dispatcher.
 */
package com.valnonor.tpc.ui.screens.status

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun removeEntry(
    viewModel: StatusViewModel,
    entry: StatusItem,
) {
    // Hides the entry: its name joins the hidden set.
    val currentHidden = viewModel.uiState.value.hiddenItemNames.toMutableSet()
    // Adding a name that is already hidden leaves the set unchanged.
    currentHidden.add(entry.name)
    viewModel.uiState.value = viewModel.uiState.value.copy(
        hiddenItemNames = currentHidden
    )

    withContext(Dispatchers.IO) {
        SetHiddenItems(viewModel, currentHidden, null).invokeSuspend(Unit)
    }
}
