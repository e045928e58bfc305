package com.valnonor.tpc.ui.screens.settings

import androidx.datastore.preferences.core.edit
import app.prefs.flow.SettingsStore
import app.prefs.flow.dataStore

/**
 * Persists the external-URL hidden toggle at once, without touching the unsaved-changes flag.
 */
internal suspend fun saveExternalUrlHidden(viewModel: SettingsViewModel, enabled: Boolean) {
    viewModel.context.dataStore.edit { it[SettingsStore.EXTERNAL_URL_HIDDEN_KEY] = enabled.toString() }
}
