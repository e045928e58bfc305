/*
 * Works like loadDirectories but flags isRefreshing, which clears after fetchDirectories returns,
 * whether it succeeded or recorded an error.
 */
package com.valnonor.tpc.ui.screens.sentry

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SentryViewModel.runScan() {
    mutableState.value = mutableState.value.copy(error = null, isRefreshing = true)
    withContext(Dispatchers.IO) {
        fetchDirectories()
    }
    mutableState.value = mutableState.value.copy(isRefreshing = false)
}
