/*
 * Writes the protocol index on the IO dispatcher, then publishes an event only once that write has
 * finished.
 */
package com.valnonor.tpc.ui.screens.settings

import app.download.EventHub
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveProtocolType(model: SettingsViewModel, index: Int) {
    withContext(Dispatchers.IO) { model.settingsStore.setProtocolType(index) }
    EventHub.publish()
}
