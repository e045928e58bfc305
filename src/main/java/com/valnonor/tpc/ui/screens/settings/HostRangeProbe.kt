package com.valnonor.tpc.ui.screens.settings

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class HostRangeProbe(
    private val from: Int,
    private val to: Int,
    private val hosts: MutableList<String>,
    private val prefix: String,
    private val viewModel: SettingsViewModel,
) {
    /**
     * Probes hosts from to to, inclusive, concurrently. Nulls are dropped and hosts keep host
     * order. If to < from, nothing loads, and one failure cancels the rest and adds nothing.
     */
    suspend operator fun invoke() = coroutineScope {
        val deferred = (from..to).map { ip ->
            async {
                viewModel.probeHost(prefix, ip)
            }
        }
        hosts.addAll(deferred.awaitAll().filterNotNull())
    }
}
