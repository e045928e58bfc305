package com.valnonor.tpc.ui.screens.settings

import app.download.EventHub
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun savePanoramaPlayMode(viewModel: SettingsViewModel, value: Int) {
    // The panorama play mode is stored on the IO dispatcher, and the event is published only
    // after it returns.
    withContext(Dispatchers.IO) { viewModel.settingsStore.setPanoramaPlayMode(value) }
    EventHub.publish()
}
