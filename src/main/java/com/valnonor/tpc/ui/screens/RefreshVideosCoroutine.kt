package com.valnonor.tpc.ui.screens

/** Loads the video list and stores it, or the error message, in the UI state */
class RefreshVideosCoroutine(val state: VideoListViewModel) {

    suspend fun run() {
        try {
            val result = state.repository.listVideoFiles(state.pageIndex.toString(), state.query)
            // A failed result shows as an empty list with no error; only a thrown exception sets
            // the error message.
            val videos = if (result.isFailure) null else result.getOrThrow()
            state.mutableState.value = state.mutableState.value.copy(isLoading = false, videos = videos ?: emptyList())
        } catch (e: Exception) {
            state.mutableState.value = state.mutableState.value.copy(isLoading = false, error = e.message)
        }
    }
}
