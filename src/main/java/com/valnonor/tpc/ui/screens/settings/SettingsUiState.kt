package com.valnonor.tpc.ui.screens.settings

/**
 * UI state for the Settings screen. Each change is made by copying.
 *
 * Each Raw string is stored beside its int and set independently; nothing here keeps the two in
 * agreement. port defaults to "8988", the port ReachabilityProbe connects to.
 */
data class SettingsUiState(
    val ipAddress: String = "",
    val port: String = "8988",
    val password: String = "",
    val externalUrl: String = "",
    val externalPort: String = "",
    val externalPassword: String = "",
    val externalUrlHidden: Boolean = false,
    val externalPortHidden: Boolean = false,
    val connectionMode: Int = 0,
    val protocolType: Int = 0,
    val panoramaPlayMode: Int = 0,
    val mobileNetworkLoadCover: Int = 1,
    val newSplitMode: Int = 0,
    val dateCoverConcurrent: Int = 1,
    val dateCoverConcurrentRaw: String = "1",
    val videoCoverConcurrent: Int = 1,
    val videoCoverConcurrentRaw: String = "1",
    val playMode: Int = 0,
    val isModified: Boolean = false,
    val isScanning: Boolean = false,
    val scanProgress: Int = 0,
    val scanResults: List<String> = emptyList(),
    val showMobileWarning: Boolean = false,
    val networkQualityStatus: String = "",
    val networkSpeed: String = ""
)
