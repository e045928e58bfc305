package app.download

import kotlinx.coroutines.sync.withLock

suspend fun resumeDownloads() {
    AppGlobals.lock.withLock {
        // Cleared even when nothing is paused.
        AppGlobals.downloading.value = false
        
        val pausedDownloads = AppGlobals.downloadsState.value.filter { it.status == DownloadStatus.PAUSED }
        
        // With no PAUSED items the list is not replaced.
        if (pausedDownloads.isNotEmpty()) {
            // Resume paused downloads
            val downloadsList = AppGlobals.downloadsState.value
            // Same size and order; only PAUSED items become DOWNLOADING.
            AppGlobals.downloadsState.value = buildList(downloadsList.size) {
                downloadsList.forEach { item ->
                    add(
                        if (item.status == DownloadStatus.PAUSED) {
                            item.withStatus(DownloadStatus.DOWNLOADING)
                        } else {
                            item
                        }
                    )
                }
            }
        }
    }
}
