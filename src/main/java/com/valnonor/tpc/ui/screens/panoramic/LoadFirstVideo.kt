/*
 * Takes a semaphore permit and lists the videos of directory "1" for one date. When any exist, it
 * writes their count and the largest key into the view model's group for that date and returns
 * true. Otherwise it returns false.
 */
package com.valnonor.tpc.ui.screens.panoramic

import com.valnonor.tpc.data.model.VideoFile
import kotlinx.coroutines.sync.Semaphore

suspend fun loadFirstVideo(semaphore: Semaphore, viewModel: PanoramicViewModel, date: String): Boolean {
    semaphore.acquire()
    try {
        val result = viewModel.repository.listVideoFiles("1", date)
        if (result.isSuccess) {
            val videos = result.getOrNull()
            if (videos != null && videos.isNotEmpty()) {
                // The first video is the one with the largest key.
                val sorted = videos.sortedWith(
                    compareByDescending<VideoFile> { it.key })
                val firstVideo = sorted.firstOrNull()
                // The count is of all listed videos, not only the one whose key is stored.
                PanoramicViewModel.updateVideoInfo(viewModel, date, videos.size, firstVideo?.key)
                return true
            }
        }
    } finally {
        // This runs in finally, so the permit comes back on the early return and on any exception.
        semaphore.release()
    }
    return false
}
