/*
 * Switches the protocol setting and wipes the cached data that depends on it, then announces the
 * change.
 */
package com.valnonor.tpc.ui.screens.settings

import app.download.BitmapCache
import app.download.EventHub
import app.download.RequestRegistry
import app.download.VehicleStatusState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun clearCache(model: SettingsViewModel, index: Int) {
    withContext(Dispatchers.IO) { model.settingsStore.setProtocolType(index) }
    VehicleStatusState.clearState()
    RequestRegistry.entries.clear()
    BitmapCache.clearAll()
    // drop the cached connection data so it is fetched again
    model.dplusRepository.clearCache()
    // Published last so listeners only see the event after every cache is empty.
    EventHub.publish()
}
