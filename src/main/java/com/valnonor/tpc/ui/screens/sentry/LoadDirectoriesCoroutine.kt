package com.valnonor.tpc.ui.screens.sentry

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Spinner stays on until the whole fetch, including every directory scan, finishes.
 */
internal suspend fun SentryViewModel.loadDirectories() {
    _state.value = _state.value.copy(isLoading = true, error = null)
    withContext(Dispatchers.IO) {
        fetchDirectories()
    }
    _state.value = _state.value.copy(isLoading = false)
}
