/*
 * Sets isLoading around a fetchDirectories call on the IO dispatcher; the flag clears after
 * success or a recorded failure.
 */
package com.valnonor.tpc.ui.screens.sentry

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SentryViewModel.loadDirectories() {
    mutableState.value = mutableState.value.copy(isLoading = true, error = null)
    withContext(Dispatchers.IO) {
        fetchDirectories()
    }
    mutableState.value = mutableState.value.copy(isLoading = false)
}
