package app.download

/**
 * Immutable snapshot of one file's download; a status change makes a new instance through
 * withStatus.
 */
data class ActiveDownload(
    val videoKey: String,
    val fileName: String,
    val typeDir: String,
    val baseUrl: String,
    val currentPosition: Int,
    val totalCount: Int,
    val status: DownloadStatus,
    val taskIndex: Int,
    val downloadPhase: DownloadPhase,
    val phaseProgress: Float
) {
    /**
     * Every other field is carried over unchanged, including downloadPhase and phaseProgress.
     */
    fun withStatus(status: DownloadStatus): ActiveDownload = copy(status = status)

    // Overall progress across all files; each file's phases weigh 70% video, 15% cover, 15% config.
    val progress: Float
        // PAUSED returns the raw phase fraction, not weighted by phase or file position.
        get() = when (status) {
            DownloadStatus.COMPLETED -> 1.0f
            DownloadStatus.FAILED -> 0.0f
            DownloadStatus.PAUSED -> phaseProgress
            DownloadStatus.DOWNLOADING -> {
                // currentPosition is 1-based: files before it count as finished, and a zero index
                // or count adds nothing. Example: file 3 of 4 in VIDEO at 0.4 gives 2/4 + 0.28/4 =
                // 0.57.
                val fileProgress = if (currentPosition > 0 && totalCount > 0)
                    (currentPosition - 1.0f) / totalCount
                else
                    0.0f

                when (downloadPhase) {
                    DownloadPhase.VIDEO -> fileProgress + phaseProgress * 0.7f / totalCount
                    DownloadPhase.COVER -> fileProgress + (0.7f + phaseProgress * 0.15f) / totalCount
                    DownloadPhase.CONFIG -> fileProgress + (0.85f + phaseProgress * 0.15f) / totalCount
                }
            }
        }
}
