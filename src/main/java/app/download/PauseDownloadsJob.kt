/*
 * Under DownloadManager.lock, sets the paused flag and replaces the downloads list with a copy in
 * which each DOWNLOADING item becomes PAUSED, keeping order and other items.
 */
package app.download

import kotlinx.coroutines.sync.withLock

suspend fun pauseDownloads() {
    DownloadManager.lock.withLock {
        DownloadManager._downloadsPaused.value = true
        // Mark every running download as paused
        val downloadsList = DownloadManager._downloads.value
        DownloadManager._downloads.value = buildList(downloadsList.size) {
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
