/*
 * Resets the list to a given date and page, then reloads its videos in the background.
 */
package com.valnonor.tpc.ui.screens

import android.util.Log
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Switches to the video list - 加载指定日期的视频列表
 */
fun switchToVideoListCoroutine(
    viewModel: VideoListViewModel,
    date: String,
    page: Int,
    onFilterChange: (VideoFilterType) -> Unit
) {
    onFilterChange(VideoFilterType.ALL)
    viewModel.query = date
    viewModel.pageIndex = page
    Log.d("CoverFetchManager", "Switching to VIDEO_LIST screen")
    val uiState = viewModel.mutableState
    // Old videos and covers are cleared and isLoading is set first, so the previous date's list is
    // not shown while loadVideosCoroutine runs on IO.
    uiState.value = uiState.value.copy(isLoading = true, videos = emptyList(), videoCovers = emptyMap())
    viewModel.viewModelScope.launch(Dispatchers.IO) { loadVideosCoroutine(page, viewModel, date) }
}
