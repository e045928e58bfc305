/*
 * Builds a fresh SettingsUiState from SharedPreferences ints and the first value of each
 * settingsStore flow, keeping the live network fields of the current state.
 */
package com.valnonor.tpc.ui.screens.settings

import android.content.Context
import kotlinx.coroutines.flow.first

// Reads the stored settings and publishes them as the new UI state.
class LoadSettingsCollector(
    val viewModel: SettingsViewModel
) {
    suspend operator fun invoke() {
        val preferences = viewModel.context.getSharedPreferences("tpc_settings", Context.MODE_PRIVATE)
        // Written to the shared companion field before the state is built, so both hold the same
        // mode; a missing key gives 0.
        SettingsViewModel.panoramaPlayMode = preferences.getInt("panorama_play_mode", 0)
        // Missing keys default to 1; each count is passed both as an int and as its text, so an
        // edit field starts at, for example, "1".
        val dateCoverConcurrent = preferences.getInt("date_cover_concurrent", 1)
        val videoCoverConcurrent = preferences.getInt("video_cover_concurrent", 1)
        // Flows are read in turn, each suspending until it emits; a non-numeric mode such as "abc"
        // becomes 0, and hidden flags are true only for the exact text "true".
        viewModel.mutableState.value = SettingsUiState(
            viewModel.settingsStore.ipAddressFlow.first(),
            viewModel.settingsStore.portFlow.first(),
            viewModel.settingsStore.passwordFlow.first(),
            viewModel.settingsStore.externalUrlFlow.first(),
            viewModel.settingsStore.externalPortFlow.first(),
            viewModel.settingsStore.externalPasswordFlow.first(),
            viewModel.settingsStore.externalUrlHiddenFlow.first() == "true",
            viewModel.settingsStore.externalPortHiddenFlow.first() == "true",
            viewModel.settingsStore.connectionModeFlow.first().toIntOrNull() ?: 0,
            preferences.getInt("protocol_type", 0),
            SettingsViewModel.panoramaPlayMode,
            preferences.getInt("mobile_network_load_cover", 1),
            preferences.getInt("new_split_mode", 0),
            dateCoverConcurrent,
            dateCoverConcurrent.toString(),
            videoCoverConcurrent,
            videoCoverConcurrent.toString(),
            viewModel.settingsStore.playModeFlow.first().toIntOrNull() ?: 0,
            // the defaults constructor's mask: scanResults and the network texts take their defaults
            0x1A00000
        ).copy(
            // The network status may already have been written by the screen's observer.
            networkQualityStatus = viewModel.mutableState.value.networkQualityStatus,
            networkSpeed = viewModel.mutableState.value.networkSpeed
        )
    }
}
