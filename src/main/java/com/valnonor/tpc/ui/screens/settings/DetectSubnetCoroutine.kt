/*
 * Finds the first three octets of the device's IPv4 address and scans that subnet, reporting
 * through mutableState. It marks the scan as started with old results cleared, runs scanSubnet on
 * the IO dispatcher to fill a fresh list, then marks it finished at 100 with that list.
 */
package com.valnonor.tpc.ui.screens.settings

import java.net.Inet4Address
import java.net.NetworkInterface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SettingsViewModel.detectSubnet(knownIp: String? = null) {
	mutableState.value = mutableState.value.copy(isScanning = true, scanProgress = 0, scanResults = emptyList())
	val localIp: String = knownIp ?: try {
		var result: String? = null
		
		// Takes the first non-loopback IPv4 address found; any exception falls back to the default
		// prefix.
		outer@ for (networkInterface in NetworkInterface.getNetworkInterfaces()) {
			for (inetAddress in networkInterface.inetAddresses) {
				if (inetAddress.isLoopbackAddress || inetAddress !is Inet4Address) {
					continue
				}
				result = inetAddress.hostAddress ?: ""
				break@outer
			}
		}
		result ?: "192.168.1"
	} catch (_: Exception) {
		"192.168.1"
	}
	val subnetParts = localIp.split(".")
	val subnetPrefix = if (subnetParts.size >= 3) {
		subnetParts[0] + "." + subnetParts[1] + "." + subnetParts[2]
	} else {
		"192.168.1"
	}
	val ips = mutableListOf<String>()
	val dispatcher = Dispatchers.IO
	withContext(dispatcher) {
		scanSubnet(ips, subnetPrefix)
	}
	mutableState.value = mutableState.value.copy(isScanning = false, scanProgress = 100, scanResults = ips)
}
