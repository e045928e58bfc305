package com.valnonor.tpc.ui.screens.settings

import com.valnonor.tpc.StateCollector

// Collects the network state monitor's states for as long as the coroutine runs.
class NetworkStateObserver(
    val viewModel: SettingsViewModel
) {
    suspend operator fun invoke() {
        // Suspends here; every event goes to this one StateCollector instance.
        viewModel.networkStateMonitor.state.collect(StateCollector(viewModel, 2))
    }
}
