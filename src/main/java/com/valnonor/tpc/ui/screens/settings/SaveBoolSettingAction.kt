package com.valnonor.tpc.ui.screens.settings

import androidx.datastore.preferences.core.edit
import app.prefs.flow.SettingsDataStore

/**
 * Persists the auto-connect toggle at once in a single edit.
 */
internal suspend fun saveBoolSettingAction(viewModel: SettingsViewModel, enabled: Boolean) {
    val store = viewModel.settingsStore
    SettingsDataStore.getDataStore(store.context).edit { it[SettingsDataStore.AUTO_CONNECT] = enabled }
}
