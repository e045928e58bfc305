package com.valnonor.tpc.ui.screens.settings

import app.cover.DplusRepository
import app.download.BitmapCache
import app.download.EventHub
import app.download.RequestRegistry
import app.download.VehicleStatusState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun clearCache(model: SettingsViewModel, index: Int) {
    // The protocol type is stored first, then shared state is cleared. The notification at the end
    // fires only after both steps are complete.
    withContext(Dispatchers.IO) { model.setProtocolType(index) }
    VehicleStatusState.clearState()
    RequestRegistry.requests.clear()
    BitmapCache.clearAll()
    // drop the cached connection data so it is fetched again
    val repository: DplusRepository = model.dplusRepository
    repository.cachedBaseUrl = null
    repository.cachedAuthToken = null
    repository.cacheTimestamp = 0L
    EventHub.notifyNoCarFound()
}
