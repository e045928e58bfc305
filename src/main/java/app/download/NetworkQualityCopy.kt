package app.download

/** The named-argument copy the Kotlin callers use on the Java [NetworkQuality]: fields not named are kept. */
fun NetworkQuality.copy(
    isConnected: Boolean = this.isConnected,
    networkType: NetworkType = this.networkType,
    downloadSpeed: Double = this.downloadSpeed,
    uploadSpeed: Double = this.uploadSpeed,
    quality: ConnectionQuality = this.quality
): NetworkQuality = NetworkQuality(isConnected, networkType, downloadSpeed, uploadSpeed, quality)
