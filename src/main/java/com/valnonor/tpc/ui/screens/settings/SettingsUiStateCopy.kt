package com.valnonor.tpc.ui.screens.settings

/** Copies the state with the named values changed, the way the Kotlin callers change it. */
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
    playMode: Int = this.playMode,
    isModified: Boolean = this.isModified,
    isScanning: Boolean = this.isScanning,
    scanProgress: Int = this.scanProgress,
    scanResults: List<String> = this.scanResults,
    showMobileWarning: Boolean = this.showMobileWarning,
    networkQualityStatus: String = this.networkQualityStatus,
    networkSpeed: String = this.networkSpeed
) = SettingsUiState(
    ipAddress, port, password, externalUrl, externalPort, externalPassword, externalUrlHidden, externalPortHidden,
    connectionMode, protocolType, panoramaPlayMode, mobileNetworkLoadCover, newSplitMode, dateCoverConcurrent,
    dateCoverConcurrentRaw, videoCoverConcurrent, videoCoverConcurrentRaw, playMode, isModified, isScanning,
    scanProgress, scanResults, showMobileWarning, networkQualityStatus, networkSpeed
)
