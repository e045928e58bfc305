/*
 * Saves a settings draft and then resets cached app state. It marks saving on the main thread,
 * then writes every draft field to the preferences DataStore, some with direct edit calls and some
 * through settingsStore setters, followed by the two cover concurrency counts in
 * SharedPreferences. Only after all writes succeed does it clear the status state, request
 * registry, bitmap cache and repository cache, and publish an event. Any exception is printed and
 * resetState runs on the main thread.
 */
package com.valnonor.tpc.ui.screens.settings

import android.content.Context
import androidx.datastore.preferences.core.edit
import app.prefs.flow.SettingsStore
import app.prefs.flow.dataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.download.BitmapCache
import app.download.EventHub
import app.download.RequestRegistry
import app.download.VehicleStatusState

class SaveSettingsCoroutine(
    private val model: SettingsViewModel,
    private val draft: SettingsUiState,
    private val dateCoverConcurrent: Int,
    private val videoCoverConcurrent: Int,
) {
    suspend operator fun invoke() {
        try {
            withContext(Dispatchers.Main) {
                model.startSaving()
            }
            val dataStore = model.settingsStore
            // Each edit is its own transaction, so if a later write throws, the earlier values
            // stay stored.
            model.context.dataStore.edit { it[SettingsStore.IP_ADDRESS_KEY] = draft.ipAddress }
            model.context.dataStore.edit { it[SettingsStore.PORT_KEY] = draft.port }
            dataStore.setPassword(draft.password)
            model.context.dataStore.edit { it[SettingsStore.EXTERNAL_URL_KEY] = draft.externalUrl }
            model.context.dataStore.edit { it[SettingsStore.EXTERNAL_PORT_KEY] = draft.externalPort }
            dataStore.setExternalPassword(draft.externalPassword)
            dataStore.setProtocolType(draft.protocolType)
            dataStore.setNewSplitMode(draft.newSplitMode)
            dataStore.setPanoramaPlayMode(draft.panoramaPlayMode)
            dataStore.setMobileNetworkLoadCover(draft.mobileNetworkLoadCover)
            // commit writes synchronously, so both counts are stored before the caches below are
            // cleared.
            model.context.applicationContext.getSharedPreferences("tpc_settings", Context.MODE_PRIVATE)
                .edit().putInt("date_cover_concurrent", dateCoverConcurrent).commit()
            model.context.applicationContext.getSharedPreferences("tpc_settings", Context.MODE_PRIVATE)
                .edit().putInt("video_cover_concurrent", videoCoverConcurrent).commit()
            // Reached only when every write above succeeded; an exception skips these clears and
            // the publish.
            VehicleStatusState.clearState()
            RequestRegistry.entries.clear()
            BitmapCache.clearAll()
            model.dplusRepository.clearCache()
            EventHub.publish()
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                model.resetState()
            }
        }
    }
}
