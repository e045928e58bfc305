package com.valnonor.tpc.ui.screens.settings

import com.valnonor.tpc.StateCollector

// Collects the cache manager's events for as long as the coroutine runs.
class ObserveEventsCollector(
    val viewModel: SettingsViewModel
) {
    suspend operator fun invoke() {
        // Suspends here; every event goes to this one StateCollector instance.
        viewModel.cacheManager.events.collect(StateCollector(viewModel, 2))
    }
}
