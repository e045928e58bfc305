package com.valnonor.tpc.ui.screens.settings

import androidx.datastore.preferences.core.edit
import app.prefs.flow.SettingsStore
import app.prefs.flow.dataStore

/**
 * Persists the external-port hidden toggle at once in a single edit.
 */
internal suspend fun saveExternalPortHidden(viewModel: SettingsViewModel, enabled: Boolean) {
    viewModel.context.dataStore.edit { it[SettingsStore.EXTERNAL_PORT_HIDDEN_KEY] = enabled.toString() }
}
