package app.download

/**
 * Immutable snapshot of connection state; copy derives variants of it.
 */
data class NetworkQuality(
    @JvmField val isConnected: Boolean,
    @JvmField val networkType: NetworkType,
    @JvmField val downloadSpeed: Double,
    @JvmField val uploadSpeed: Double,
    @JvmField val quality: ConnectionQuality
)
