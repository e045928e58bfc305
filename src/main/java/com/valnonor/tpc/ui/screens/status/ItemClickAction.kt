/*
 * Handles a tap on a status item. It marks the item selected and collapses details, then starts
 * removeEntry and updateStatusItem in two separate view-model coroutines, so neither waits for the
 * other.
 */
package com.valnonor.tpc.ui.screens.status

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class ItemClickAction(
    val item: StatusItem,
    val viewModel: StatusViewModel,
    val selectedName: MutableState<String>,
    val showDetails: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        selectedName.value = item.name
        showDetails.value = false
        viewModel.viewModelScope.launch { removeEntry(viewModel, item) }
        viewModel.viewModelScope.launch { updateStatusItem(viewModel, item.name) }
    }
}
