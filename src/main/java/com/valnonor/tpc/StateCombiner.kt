/*
 * Builds the server base URL from six stored connection settings and emits a new one whenever any
 * of them changes. The mode setting chooses between a local address and an external one.
 */
package com.valnonor.tpc

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import java.util.regex.Pattern

/**
 * Combines the stored connection settings into a base URL and passes each result
 * to the view model's collector.
 */
class StateCombiner(private val viewModel: MainViewModel) {

    suspend fun CoroutineScope.combineStates() {
        val settingsStore = viewModel.settingsStore
        // combine waits until each of the six flows has emitted once, then recomputes on every
        // later emission. Values arrive in argument order, so indices 0 to 5 must match that
        // order.
        combine<Any?, String>(
            settingsStore.connectionModeFlow,
            settingsStore.protocolTypeFlow,
            settingsStore.ipAddressFlow,
            settingsStore.portFlow,
            settingsStore.externalUrlFlow,
            settingsStore.externalPortFlow
        ) { values ->
            val playMode = (values[0] as String).toIntOrNull() ?: 0
            val protocolMode = (values[1] as String).toIntOrNull() ?: 0
            val ipAddress = values[2] as String
            val port = values[3] as String
            val externalUrl = values[4] as String
            val externalPort = values[5] as String
            val protocol = if (protocolMode == 0) "http://" else "https://"
            val finalString: String
            if (playMode == 0) {
                // Fall back to the default port when the stored one is empty, not a number or out of range
                val localPort =
                    if (port.isNotEmpty() && port.toIntOrNull()?.let { it in 1..65535 } == true) port else "8988"
                finalString = "http://" + ipAddress + ":" + localPort + "/"
            } else {
                val strReplaceAll = Pattern.compile("^https?://").matcher(externalUrl).replaceAll("")
                finalString =
                    if (externalPort.isNotEmpty() && externalPort.toIntOrNull()?.let { it in 1..65535 } == true) {
                        protocol + strReplaceAll + ":" + externalPort + "/"
                    } else {
                        // An empty or invalid external port leaves the port off the URL.
                        protocol + strReplaceAll + "/"
                    }
            }
            finalString
        }.collect(StateCollector(viewModel, 0))
    }
}
