/*
 * Connects the settings screen to its view model. updateSetting routes a text field change, chosen
 * by index, into one field of the model's mutable state. invoke is the body of a DisposableEffect.
 * It sets up network monitoring and the observation coroutine through flags on the monitor and
 * model. It also starts two speed test sessions on new threads and keeps them in the monitor, so
 * the next call can flag them.
 */
package com.valnonor.tpc.ui.screens.settings

import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.download.SpeedTestSession
import app.download.NetworkStateCallback
import app.download.SignalMetricSetter
import app.download.SpeedTestTask

class SettingsEffectLambda(
    private val model: SettingsViewModel,
    private val index: Int,
) {
    /**
     * Index mapping: 1 external port, 2 external password, 3 and 4 the raw date and video cover
     * concurrency, 5 IP address, 6 port, 7 password, and any other value the external URL.
     */
    fun updateSetting(s: String) {
        when (index) {
            // Input over five characters is dropped and the old value kept: "12345" is stored,
            // "123456" is ignored. Nothing limits the field to digits.
            1 -> if (s.length <= 5) {
                model.mutableState.value = model.mutableState.value.copy(externalPort = s, isModified = true)
            }
            2 -> model.mutableState.value = model.mutableState.value.copy(externalPassword = s, isModified = true)
            3 -> {
                // Only digits are kept, so "1a2" becomes "12". These two cases leave isModified
                // unchanged.
                val digits = s.filter { it.isDigit() }
                model.mutableState.value = model.mutableState.value.copy(dateCoverConcurrentRaw = digits)
            }
            4 -> {
                val digits = s.filter { it.isDigit() }
                model.mutableState.value = model.mutableState.value.copy(videoCoverConcurrentRaw = digits)
            }
            5 -> model.mutableState.value = model.mutableState.value.copy(ipAddress = s, isModified = true)
            6 -> if (s.length <= 5) {
                model.mutableState.value = model.mutableState.value.copy(port = s, isModified = true)
            }
            7 -> model.mutableState.value = model.mutableState.value.copy(password = s, isModified = true)
            else -> model.mutableState.value = model.mutableState.value.copy(externalUrl = s, isModified = true)
        }
    }

    /**
     * Registers the network callback and starts observeNetworkState at most once each. Two new probes
     * start on every call, and disposal calls onSettingsScreenDisposed.
     */
    operator fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val monitor = model.networkStateMonitor
        if (!monitor.monitoring) {
            monitor.monitoring = true
            // Only networks that report internet capability trigger the callback.
            val allowedNetworkRequest = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
            val callback = NetworkStateCallback(monitor)
            // The callback is kept on the monitor so it can be found again after registration.
            monitor.callback = callback
            monitor.connectivityManager.registerNetworkCallback(allowedNetworkRequest, callback)
            monitor.refreshNetworkState()
        }
        // The loaded flag stops a second observeNetworkState coroutine when the screen is entered again.
        if (!model.loaded) {
            model.loaded = true
            model.viewModelScope.launch { model.observeNetworkState() }
        }
        // Probes from an earlier call are flagged cancelled before they are replaced; nothing here
        // stops them.
        val pending = monitor.pendingProbe
        if (pending != null) {
            pending.cancelled = true
        }
        val last = monitor.lastProbe
        if (last != null) {
            last.cancelled = true
        }
        // Each session gets its own SignalMetricSetter on the same monitor and runs on a plain
        // Thread outside viewModelScope.
        val uplinkProbe = SpeedTestSession(SignalMetricSetter(monitor, 0))
        Thread(SpeedTestTask(uplinkProbe, 1)).start()
        monitor.pendingProbe = uplinkProbe
        val downlinkProbe = SpeedTestSession(SignalMetricSetter(monitor, 1))
        Thread(SpeedTestTask(downlinkProbe, 0)).start()
        monitor.lastProbe = downlinkProbe
        // The dispose handler runs when the effect leaves composition or restarts.
        return scope.onDispose { model.onSettingsScreenDisposed() }
    }
}
