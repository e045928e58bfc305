package com.valnonor.tpc.ui.screens.settings

import androidx.datastore.preferences.core.edit
import app.download.BitmapCache
import app.download.EventHub
import app.download.RequestRegistry
import app.download.VehicleStatusState
import app.prefs.flow.SettingsDataStore

/**
 * Writes the network mode first, then re-persists every connection field from the current UI
 * state, so unsaved edits are committed together with the mode change.
 */
internal suspend fun resetSettingsAction(viewModel: SettingsViewModel, value: Int) {
    val store = viewModel.settingsStore
    SettingsDataStore.getDataStore(store.context).edit { it[SettingsDataStore.NETWORK_MODE] = value }

    // Persist the connection fields currently held by the UI state
    val state = viewModel.mutableState.value
    SettingsDataStore.getDataStore(store.context).edit { it[SettingsDataStore.HOST] = state.ipAddress }
    SettingsDataStore.getDataStore(store.context).edit { it[SettingsDataStore.PORT] = state.port }
    store.savePassword(state.password)
    SettingsDataStore.getDataStore(store.context).edit { it[SettingsDataStore.EXTERNAL_HOST] = state.externalUrl }
    SettingsDataStore.getDataStore(store.context).edit { it[SettingsDataStore.EXTERNAL_PORT] = state.externalPort }
    store.saveExternalPassword(state.externalPassword)

    val _mutableState = viewModel.mutableState
    // Cleared only after all writes finish; if an edit throws, the flag stays set.
    _mutableState.value = _mutableState.value.copy(hasUnsavedChanges = false)

    // Status, requests, bitmaps and the repository's cached URL and token are dropped so nothing
    // fetched under the old settings survives.
    VehicleStatusState.clearState()
    RequestRegistry.entries.clear()
    BitmapCache.clearAll()

    viewModel.dplusRepository.let {
        it.cachedBaseUrl = null
        it.cachedAuthToken = null
        it.cacheTimestamp = 0L
    }

    // Published last, so listeners see the cleared caches.
    EventHub.publish()
}
