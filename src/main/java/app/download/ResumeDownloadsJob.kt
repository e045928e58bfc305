/*
 * Under DownloadManager.lock, clears the paused flag and turns each PAUSED download back to
 * DOWNLOADING in a new list with the same order.
 */
package app.download

import kotlinx.coroutines.sync.withLock

suspend fun resumeDownloads() {
    DownloadManager.lock.withLock {
        DownloadManager._downloadsPaused.value = false
        
        val pausedDownloads = DownloadManager._downloads.value.filter { it.status == DownloadStatus.PAUSED }
        
        // The list is reassigned only when at least one item is PAUSED; the flag is cleared in
        // every case.
        if (pausedDownloads.isNotEmpty()) {
            // Resume paused downloads
            val downloadsList = DownloadManager._downloads.value
            DownloadManager._downloads.value = buildList(downloadsList.size) {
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
