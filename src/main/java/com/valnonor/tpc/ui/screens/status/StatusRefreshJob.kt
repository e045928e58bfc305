/*
 * Sets the loading flag, clears the old error and refreshes; any failure becomes an error message,
 * and finally always clears isLoading.
 */
package com.valnonor.tpc.ui.screens.status

suspend fun statusRefreshJob(viewModel: StatusViewModel) {
    try {
        viewModel.uiState.value = viewModel.uiState.value.copy(isLoading = true, error = null)
        viewModel.refreshState()
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Exception) {
        viewModel.uiState.value = viewModel.uiState.value.copy(error = "刷新失败: ${e.message}")
    } finally {
        viewModel.uiState.value = viewModel.uiState.value.copy(isLoading = false)
    }
}
