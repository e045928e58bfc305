package app.download

import kotlinx.coroutines.sync.withLock

suspend fun pauseDownloads() {
    AppGlobals.lock.withLock {
        // Flag and list change under one lock, so resumeDownloads cannot interleave.
        AppGlobals.downloading.value = true
        // Mark every running download as paused
        val downloadsList = AppGlobals.downloadsState.value
        // Same size and order; only DOWNLOADING items become PAUSED.
        AppGlobals.downloadsState.value = buildList(downloadsList.size) {
            downloadsList.forEach { item ->
                add(
                    if (item.status == DownloadStatus.DOWNLOADING) {
                        item.withStatus(DownloadStatus.PAUSED)
                    } else {
                        item
                    }
                )
            }
        }
    }
}
