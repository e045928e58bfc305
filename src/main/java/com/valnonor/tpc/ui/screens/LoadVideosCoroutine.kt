/*
 * Loads one page of video files for a date into the view model's state. Each entry's key and start
 * time are logged, and entries with empty keys are flagged.
 */
package com.valnonor.tpc.ui.screens

internal suspend fun loadVideosCoroutine(
    page: Int,
    viewModel: VideoListViewModel,
    date: String
) {
    try {
        // A failed result becomes an empty list, so only thrown exceptions reach the error branch.
        val videos = viewModel.repository.listVideoFiles(page.toString(), date).getOrNull() ?: emptyList()
        videos.forEachIndexed { index, video ->
            android.util.Log.d("VideoListViewModel", "Video $index: key='${video.key}', startTime=${video.startTime}")
            if (video.key.isEmpty()) {
                android.util.Log.w("VideoListViewModel", "WARNING: Video $index has empty key!")
            }
        }
        viewModel.mutableState.value = viewModel.mutableState.value.copy(
            isLoading = false,
            videos = videos
        )
    } catch (e: Exception) {
        viewModel.mutableState.value = viewModel.mutableState.value.copy(
            isLoading = false,
            error = e.message
        )
    }
}
