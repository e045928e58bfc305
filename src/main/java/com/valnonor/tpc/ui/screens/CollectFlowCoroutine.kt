package com.valnonor.tpc.ui.screens

import androidx.compose.runtime.MutableState
import app.download.DownloadManager
import com.valnonor.tpc.StateCollector

/** Collects the download manager's events into the given state */
class CollectFlowCoroutine(private val state: MutableState<Any?>) {

    suspend fun run() {
        // collect suspends until the events flow ends or this coroutine is cancelled.
        DownloadManager.events.collect(StateCollector(state, 1))
    }
}
