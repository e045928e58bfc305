/*
 * Each EventHub event launches runScan in viewModelScope, so a newer event does not cancel a
 * running scan.
 */
package com.valnonor.tpc.ui.screens.sentry

import androidx.lifecycle.viewModelScope
import app.download.EventHub
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal suspend fun SentryViewModel.observeSignals() {
    EventHub.events.collectLatest {
        viewModelScope.launch { runScan() }
    }
}
