package com.valnonor.tpc.ui.screens.settings

import androidx.datastore.preferences.core.edit
import app.prefs.flow.SettingsDataStore

/**
 * Persists background support at once, without touching the unsaved-changes flag.
 */
internal suspend fun saveFlagSettingAction(viewModel: SettingsViewModel, enabled: Boolean) {
    val store = viewModel.settingsStore
    SettingsDataStore.getDataStore(store.context).edit { it[SettingsDataStore.BACKGROUND_SUPPORT] = enabled }
}
