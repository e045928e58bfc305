/*
 * Saves the chosen connection mode, then writes each connection field from the UI state in its own
 * DataStore edit or store setter, so each write commits separately. After that it clears
 * isModified, empties the status, request and bitmap caches and the repository cache, and
 * publishes an event.
 */
package com.valnonor.tpc.ui.screens.settings

import androidx.datastore.preferences.core.edit
import app.download.BitmapCache
import app.download.EventHub
import app.download.RequestRegistry
import app.download.VehicleStatusState
import app.prefs.flow.SettingsStore
import app.prefs.flow.dataStore

internal suspend fun saveConnectionMode(viewModel: SettingsViewModel, value: Int) {
    val store = viewModel.settingsStore
    viewModel.context.dataStore.edit { it[SettingsStore.CONNECTION_MODE_KEY] = value.toString() }

    // Persist the connection fields currently held by the UI state
    val state = viewModel.mutableState.value
    viewModel.context.dataStore.edit { it[SettingsStore.IP_ADDRESS_KEY] = state.ipAddress }
    viewModel.context.dataStore.edit { it[SettingsStore.PORT_KEY] = state.port }
    store.setPassword(state.password)
    viewModel.context.dataStore.edit { it[SettingsStore.EXTERNAL_URL_KEY] = state.externalUrl }
    viewModel.context.dataStore.edit { it[SettingsStore.EXTERNAL_PORT_KEY] = state.externalPort }
    store.setExternalPassword(state.externalPassword)

    val _mutableState = viewModel.mutableState
    _mutableState.value = _mutableState.value.copy(isModified = false)

    // The caches are cleared before EventHub.publish(), so code that reacts to the event finds
    // them already empty.
    VehicleStatusState.clearState()
    RequestRegistry.entries.clear()
    BitmapCache.clearAll()

    viewModel.dplusRepository.clearCache()

    EventHub.publish()
}
