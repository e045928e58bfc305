package app.download

/**
 * Immutable snapshot of connection state; copy derives variants of it.
 */
data class NetworkQuality(
    val isConnected: Boolean,
    val networkType: NetworkType,
    val downloadSpeed: Double,
    val uploadSpeed: Double,
    val quality: ConnectionQuality
)
