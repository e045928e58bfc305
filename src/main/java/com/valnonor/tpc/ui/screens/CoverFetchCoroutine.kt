/*
 * Fetches a video's cover, decodes it and caches it, then adds it to the view model's cover map;
 * exceptions are only logged.
 */
package com.valnonor.tpc.ui.screens

import android.util.Log
import app.download.BitmapCache
import app.download.NetworkRequestManager

internal suspend fun coverFetchCoroutine(viewModel: VideoListViewModel, key: String) {
    // Returns without fetching while the shared video-playing flag is set.
    if (NetworkRequestManager.videoPlaying.get()) return
    try {
        val videoInfo = viewModel.repository.fetchVideoInfo(key).getOrNull()
        val cover = videoInfo?.cover
        val bitmap = if (cover != null && !cover.isEmpty()) {
            BitmapCache.decodeBitmap(cover)
        } else null
        if (bitmap != null) {
            BitmapCache.putBitmap(key, bitmap)
            // Copies the map, so the new state holds a fresh map instead of a mutated old one.
            val currentCovers = viewModel.mutableState.value.videoCovers.toMutableMap()
            currentCovers[key] = bitmap
            viewModel.mutableState.value = viewModel.mutableState.value.copy(videoCovers = currentCovers)
        }
    } catch (e: Exception) {
        Log.e("VideoListViewModel", "Error fetching cover for key $key", e)
    }
}
