/*
 * Sets the loading flag, clears the old error and refreshes state. Any exception's message is
 * stored as the error, and the loading flag is cleared afterwards in every case.
 */
package com.valnonor.tpc.ui.screens.status

internal suspend fun loadStatusJob(viewModel: StatusViewModel) {
    try {
        viewModel.uiState.value = viewModel.uiState.value.copy(isLoading = true, error = null)
        viewModel.refreshState()
    } catch (e: Exception) {
        viewModel.uiState.value = viewModel.uiState.value.copy(
            error = "加载失败: ${e.message}"
        )
    } finally {
        viewModel.uiState.value = viewModel.uiState.value.copy(isLoading = false)
    }
}
