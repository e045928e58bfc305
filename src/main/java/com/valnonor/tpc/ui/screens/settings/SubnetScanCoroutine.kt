package com.valnonor.tpc.ui.screens.settings

import kotlinx.coroutines.coroutineScope

// Probes hosts 1..254 in batches and updates the scan progress after each batch.
internal suspend fun SettingsViewModel.scanSubnet(ips: MutableList<String>, subnetPrefix: String) {
	val batchSize = 50
	val totalIps = 254
	// Batches run 1-50 up to 251-254. coroutineScope waits for each batch, and after 50 progress
	// is 50*100/254 = 19.
	for (startIp in 1..totalIps step batchSize) {
		val endIp = minOf(startIp + batchSize - 1, totalIps)
		coroutineScope { HostRangeProbe(startIp, endIp, ips, subnetPrefix, this@scanSubnet)() }
		val progress = endIp * 100 / totalIps
		mutableState.value = mutableState.value.copy(scanProgress = progress)
	}
}
