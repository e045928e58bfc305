package com.valnonor.tpc.ui.screens.settings

/**
 * The named-argument copy the Kotlin callers use on the Java [SettingsUiState] (Java callers use
 * its copy$default): every field not named keeps its current value.
 */
fun SettingsUiState.copy(
    ipAddress: String = this.ipAddress,
    port: String = this.port,
    password: String = this.password,
    externalUrl: String = this.externalUrl,
    externalPort: String = this.externalPort,
    externalPassword: String = this.externalPassword,
    externalUrlHidden: Boolean = this.externalUrlHidden,
    externalPortHidden: Boolean = this.externalPortHidden,
    connectionMode: Int = this.connectionMode,
    protocolType: Int = this.protocolType,
    panoramaPlayMode: Int = this.panoramaPlayMode,
    mobileNetworkLoadCover: Int = this.mobileNetworkLoadCover,
    newSplitMode: Int = this.newSplitMode,
    dateCoverConcurrent: Int = this.dateCoverConcurrent,
    dateCoverConcurrentRaw: String = this.dateCoverConcurrentRaw,
    videoCoverConcurrent: Int = this.videoCoverConcurrent,
    videoCoverConcurrentRaw: String = this.videoCoverConcurrentRaw,
    isModified: Boolean = this.isModified,
    isScanning: Boolean = this.isScanning,
    scanProgress: Int = this.scanProgress,
    scanResults: List<String> = this.scanResults,
    showMobileWarning: Boolean = this.showMobileWarning,
    networkQualityStatus: String = this.networkQualityStatus,
    networkSpeed: String = this.networkSpeed
): SettingsUiState = SettingsUiState(
    ipAddress, port, password, externalUrl, externalPort, externalPassword, externalUrlHidden, externalPortHidden,
    connectionMode, protocolType, panoramaPlayMode, mobileNetworkLoadCover, newSplitMode, dateCoverConcurrent,
    dateCoverConcurrentRaw, videoCoverConcurrent, videoCoverConcurrentRaw, playMode, isModified, isScanning,
    scanProgress, scanResults, showMobileWarning, networkQualityStatus, networkSpeed
)
