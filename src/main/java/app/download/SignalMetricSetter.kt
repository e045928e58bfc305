package app.download

/**
 * Updates instantaneous download/upload speed metrics and recalculates overall connection quality.
 *
 * @param monitor Monitor holding network status and connection metrics
 * @param targetMetric Whether to update download or upload speed
 */
class SignalMetricSetter(
        private val monitor: NetworkStateMonitor,
        private val targetMetric: Int // 0 = download, otherwise upload
) : Function1<Double, Unit> {
        override fun invoke(speed: Double) {
                // Any targetMetric other than 0 writes the upload speed.
                when (targetMetric) {
                        0 -> { // Download
                                monitor.mutableState.value =
                                        monitor.mutableState.value.copy(
                                                downloadSpeed = speed
                                        )
                                // This must run after the write, because updateQuality reads both
                                // speeds back from the state. Calling it first would grade the
                                // previous speeds.
                                NetworkStateMonitor.updateQuality(monitor)
                        }
                        else -> { // Upload
                                monitor.mutableState.value =
                                        monitor.mutableState.value.copy(
                                                uploadSpeed = speed
                                        )
                                NetworkStateMonitor.updateQuality(monitor)
                        }
                }
        }
}
