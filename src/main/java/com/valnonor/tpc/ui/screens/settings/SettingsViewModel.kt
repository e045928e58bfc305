package com.valnonor.tpc.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cover.DplusRepository
import app.download.BitmapCache
import app.download.NetworkStateMonitor
import app.prefs.flow.SettingsStore
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * View model of the settings screen. Text edits change only the draft in [mutableState]; the
 * bodies of its actions live in the files beside it (SettingsEffectLambda, SettingsToggleAction,
 * SettingsSaveAction and the coroutine classes they launch).
 */
@HiltViewModel
class SettingsViewModel @Inject constructor(
    @JvmField val settingsStore: SettingsStore,
    @JvmField val dplusRepository: DplusRepository,
    @ApplicationContext @JvmField val context: Context
) : ViewModel() {

    @JvmField
    val mutableState: MutableStateFlow<SettingsUiState> =
        MutableStateFlow(SettingsUiState("", "", "", "", "", "", false, false, 0, 0, 0, 0, 0, 0, "", 0, "", 0, ALL_DEFAULTS))
    val state: StateFlow<SettingsUiState> = mutableState.asStateFlow()

    val networkStateMonitor = NetworkStateMonitor(context)

    /** Set once the network-state observer runs, so entering the screen again starts no second one. */
    var loaded = false

    init {
        viewModelScope.launch { LoadSettingsCollector(this@SettingsViewModel)() }
    }

    suspend fun observeNetworkState() = NetworkStateObserver(this)()

    fun onSettingsScreenDisposed() {
        val monitor = networkStateMonitor
        // Speed tests still running drop their results once flagged cancelled.
        monitor.pendingProbe?.cancelled = true
        monitor.lastProbe?.cancelled = true
        monitor.callback?.let { monitor.connectivityManager.unregisterNetworkCallback(it) }
        monitor.callback = null
        monitor.monitoring = false
    }

    fun startSaving() {
        ResetModifiedAction(this, null).invokeSuspend(Unit)
    }

    fun resetState() {
        SetModifiedAction(this, null).invokeSuspend(Unit)
    }

    fun updateIpAddress(s: String) = SettingsEffectLambda(this, 5).updateSetting(s)
    fun updatePort(s: String) = SettingsEffectLambda(this, 6).updateSetting(s)
    fun updatePassword(s: String) = SettingsEffectLambda(this, 7).updateSetting(s)
    fun updateExternalUrl(s: String) = SettingsEffectLambda(this, 0).updateSetting(s)
    fun updateExternalPort(s: String) = SettingsEffectLambda(this, 1).updateSetting(s)
    fun updateExternalPassword(s: String) = SettingsEffectLambda(this, 2).updateSetting(s)
    fun updateDateCoverConcurrency(s: String) = SettingsEffectLambda(this, 3).updateSetting(s)
    fun updateVideoCoverConcurrency(s: String) = SettingsEffectLambda(this, 4).updateSetting(s)

    fun toggleUrlHidden() = SettingsToggleAction(this, 10)()
    fun togglePortHidden() = SettingsToggleAction(this, 1)()
    fun toggleNetworkMode() = SettingsToggleAction(this, 13)()
    fun startScan() = SettingsToggleAction(this, 0)()

    fun selectDevice(ip: String) = updateIpAddress(ip)

    /** One host of the scan: the host text when port 8988 accepts a connection, else null. */
    fun probeHost(prefix: String, ip: Int): String? =
        ReachabilityProbe(prefix, ip, this, null).invokeSuspend(Unit) as String?

    fun setProtocolType(type: Int) {
        mutableState.value = mutableState.value.copy(protocolType = type)
        viewModelScope.launch { clearCache(this@SettingsViewModel, type) }
    }

    fun setSplitScreenMode(mode: Int) {
        mutableState.value = mutableState.value.copy(panoramaPlayMode = mode)
        viewModelScope.launch(Dispatchers.IO) { SetPanoramaPlayModeAction(this@SettingsViewModel, mode, null).invokeSuspend(Unit) }
    }

    fun setCoverMode(mode: Int) {
        mutableState.value = mutableState.value.copy(mobileNetworkLoadCover = mode)
        viewModelScope.launch(Dispatchers.IO) { SaveMobileNetworkLoadCover(this@SettingsViewModel, mode, null).invokeSuspend(Unit) }
    }

    fun setPlayerMode(mode: Int) {
        mutableState.value = mutableState.value.copy(newSplitMode = mode)
        viewModelScope.launch(Dispatchers.IO) { SaveNewSplitMode(this@SettingsViewModel, mode, null).invokeSuspend(Unit) }
    }

    /** Validates and saves the draft; returns the error text, empty when the save started. */
    fun saveSettings(): String {
        val message = mutableStateOf("")
        SettingsSaveAction(this, message, mutableStateOf(false), 1)()
        return message.value
    }

    fun clearCoverCache(): String {
        val message = mutableStateOf("")
        SettingsSaveAction(this, message, mutableStateOf(false), 0)()
        return message.value
    }

    fun dismissDialog() {
        mutableState.value = mutableState.value.copy(showMobileWarning = false)
    }

    /** "取消外网模式": hides the warning and switches back to the internal mode. */
    fun dismissMobileDataWarning() {
        dismissDialog()
        if (mutableState.value.connectionMode != 0) toggleNetworkMode()
    }

    companion object {
        /** The mask of SettingsUiState's defaults constructor that gives every field its default. */
        private const val ALL_DEFAULTS = 0x1FFFFFF

        /** The panorama play mode read from the preferences by the last load. */
        @JvmStatic
        var panoramaPlayMode = 0

        /** The number in text (or the given value when the text holds none), null outside 1..10. */
        @JvmStatic
        fun parseIntOrDefault(default: Int, text: String): Int? =
            (text.toIntOrNull() ?: default).takeIf { it in 1..10 }

        /** Bytes held by the cover disk cache. */
        @JvmStatic
        fun calculateCacheSize(): Long =
            BitmapCache.diskCacheDir?.listFiles()?.sumOf { it.length() } ?: 0L
    }
}
