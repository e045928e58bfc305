/*
 * While holding one semaphore permit, lists a directory's video files. A non-empty listing passes
 * its size and greatest key to updateVideoInfo and returns true; an empty or failed one returns
 * false.
 */
package com.valnonor.tpc.ui.screens.sentry

import com.valnonor.tpc.data.model.VideoFile
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

internal suspend fun SentryViewModel.scanDirectory(semaphore: Semaphore, path: String): Boolean {
    semaphore.withPermit {
        val result = repository.listVideoFiles("0", path)
        if (result.isSuccess) {
            val videos = result.getOrNull() ?: emptyList<VideoFile>()
            if (videos.isNotEmpty()) {
                val latest = videos.sortedWith(compareByDescending<VideoFile> { it.key }).firstOrNull()
                updateVideoInfo(path, videos.size, latest?.key)
                return true
            }
        }
        return false
    }
}
