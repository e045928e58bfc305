/*
 * Keeps one MutableStateFlow of NetworkQuality and exposes it read-only as state.
 * refreshNetworkState fills in the connected flag and transport type from the active network.
 * updateQuality derives the quality category from the speeds already stored in that same flow.
 * Each writer reads the current value and writes back a copy with only its own fields changed.
 * Quality is recomputed only by updateQuality, or forced to DISCONNECTED when no capabilities are
 * found, so code that changes speeds must call updateQuality afterwards.
 */
package app.download

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Monitors network connectivity status and quality metrics. */
class NetworkStateMonitor(context: Context) {
    companion object {
        /**
         * Categorizes connection quality based on the download speed; both speeds being zero
         * means DISCONNECTED. Uses thresholds to classify network quality from DISCONNECTED to
         * EXCELLENT.
         *
         * @param state Monitor whose state is updated
         */
        fun updateQuality(
                state: NetworkStateMonitor
        ) {
            val mutableState = state.mutableState
            val currentState = mutableState.value
            val downloadSpeed = currentState.downloadSpeed
            val uploadSpeed = currentState.uploadSpeed
            // Only downloadSpeed picks the tier; uploadSpeed matters only when both are zero. For
            // example, download 350.0 gives FAIR, and download 0.0 with upload 50.0 gives POOR
            // because 0.0 < 100.0.
            val newQuality =
                    if (downloadSpeed == 0.0 && uploadSpeed == 0.0) {
                        ConnectionQuality.DISCONNECTED // No connection or measurement failed
                    } else if (downloadSpeed < 100.0) {
                        ConnectionQuality.POOR
                    } else if (downloadSpeed < 500.0) {
                        ConnectionQuality.FAIR
                    } else if (downloadSpeed < 2000.0) {
                        ConnectionQuality.GOOD
                    } else {
                        ConnectionQuality.EXCELLENT
                    }
            // The copy keeps isConnected and networkType, so quality can read DISCONNECTED while
            // isConnected is still true, if both speeds are zero.
            mutableState.value = currentState.copy(quality = newQuality)
        }
    }

    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    /**
     * Starts as not connected, NONE, zero speeds and DISCONNECTED until refreshNetworkState or a
     * speed update writes to it.
     */
    val mutableState =
            MutableStateFlow(
                    NetworkQuality(
                            false,
                            NetworkType.NONE,
                            0.0,
                            0.0,
                            ConnectionQuality.DISCONNECTED
                    )
            )
    /** Set while the settings screen has [callback] registered with [connectivityManager]. */
    var monitoring = false
    var callback: NetworkStateCallback? = null

    /** The two speed tests last started by the settings screen. */
    var pendingProbe: SpeedTestSession? = null
    var lastProbe: SpeedTestSession? = null

    /** Current network state as a flow */
    val state = mutableState.asStateFlow()
    /**
     * Updates network connectivity state by checking active connections. Detects network type (WiFi,
     * Cellular, Ethernet) and connection status.
     */
    fun refreshNetworkState() {
        val currentNetwork = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(currentNetwork)

        // Capabilities are null when there is no active network, since activeNetwork is then null.
        if (capabilities == null) {
            // Type and quality are reset, but the last measured speeds are carried over rather
            // than zeroed.
            mutableState.value =
                    NetworkQuality(
                            false,
                            NetworkType.NONE,
                            mutableState.value.downloadSpeed,
                            mutableState.value.uploadSpeed,
                            ConnectionQuality.DISCONNECTED
                    )
            return
        }

        val networkType =
                when {
                    // The branches are checked in order, so a network reporting both Wi-Fi and
                    // cellular transports is classed as WIFI.
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                        NetworkType.WIFI
                    }
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                        try {
                            // Reading dataNetworkType needs phone-state permission; without it a
                            // SecurityException is thrown and the catch below maps it to
                            // CELLULAR_UNKNOWN.
                            when (telephonyManager.dataNetworkType) {
                                TelephonyManager.NETWORK_TYPE_LTE -> NetworkType.CELLULAR_4G
                                TelephonyManager.NETWORK_TYPE_NR -> NetworkType.CELLULAR_5G
                                TelephonyManager.NETWORK_TYPE_EVDO_B,
                                TelephonyManager.NETWORK_TYPE_HSPAP,
                                TelephonyManager.NETWORK_TYPE_UMTS,
                                TelephonyManager.NETWORK_TYPE_EVDO_0,
                                TelephonyManager.NETWORK_TYPE_EVDO_A,
                                TelephonyManager.NETWORK_TYPE_HSDPA,
                                TelephonyManager.NETWORK_TYPE_HSUPA -> NetworkType.CELLULAR_3G
                                TelephonyManager.NETWORK_TYPE_GPRS,
                                TelephonyManager.NETWORK_TYPE_EDGE,
                                TelephonyManager.NETWORK_TYPE_CDMA,
                                TelephonyManager.NETWORK_TYPE_1xRTT -> NetworkType.CELLULAR_2G
                                else -> NetworkType.CELLULAR_UNKNOWN
                            }
                        } catch (e: SecurityException) {
                            NetworkType.CELLULAR_UNKNOWN
                        }
                    }
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                        NetworkType.ETHERNET
                    }
                    else -> NetworkType.UNKNOWN
                }

        // A network can have a transport type yet lack the INTERNET capability, leaving
        // isConnected false with networkType set.
        val isConnected = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Speeds and quality are kept unchanged here; only updateQuality recomputes quality.
        mutableState.value = mutableState.value.copy(isConnected = isConnected, networkType = networkType)
    }
}
