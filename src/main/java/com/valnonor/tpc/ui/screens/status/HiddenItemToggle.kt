package com.valnonor.tpc.ui.screens.status

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * "+" on a hidden item: the name leaves the hidden set, which is then saved. kind is carried as
 * given.
 */
class HiddenItemToggle(
    private val viewModel: StatusViewModel,
    private val kind: Int
) : (String) -> Unit {
    override fun invoke(name: String) {
        val hiddenItems = viewModel.uiState.value.hiddenItemNames - name
        viewModel.uiState.value = viewModel.uiState.value.copy(hiddenItemNames = hiddenItems)
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            UpdateHiddenItems(viewModel, hiddenItems, null).invokeSuspend(Unit)
        }
    }
}
