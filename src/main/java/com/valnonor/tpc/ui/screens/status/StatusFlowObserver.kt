/*
 * Runs a status update for each EventHub event; collectLatest cancels an update still running when
 * a newer event arrives.
 */
package com.valnonor.tpc.ui.screens.status

import app.download.EventHub
import kotlinx.coroutines.flow.collectLatest

suspend fun statusFlowObserver(viewModel: StatusViewModel) {
    EventHub.events.collectLatest { StatusUpdateCollector(viewModel, null).invokeSuspend(Unit) }
}
