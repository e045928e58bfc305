package com.valnonor.tpc.ui.screens.settings

import app.download.EventHub
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun refreshSettingsAction(viewModel: SettingsViewModel, value: Int) {
    // StatusItemContent runs on the IO dispatcher, and the event is published only after it
    // returns.
    withContext(Dispatchers.IO) { StatusItemContent(viewModel, value) }
    EventHub.publish()
}
