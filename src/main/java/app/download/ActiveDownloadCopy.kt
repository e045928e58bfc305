package app.download

/** The overall progress the Kotlin callers read as a property: the Java [ActiveDownload.progress]. */
val ActiveDownload.progress: Float get() = progress()

/** A copy with only the status changed, made by the Java [ActiveDownload.copyWithStatus]. */
fun ActiveDownload.withStatus(status: DownloadStatus): ActiveDownload = ActiveDownload.copyWithStatus(this, status)
