package com.valnonor.tpc.ui.screens

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Switches to the video list - 加载指定日期的视频列表
 */
fun switchToVideoListCoroutine(
    viewModel: VideoListViewModel,
    date: String,
    requestId: Int,
    state: MutableState<VideoFilterType>
) {
    // Resets the filter to ALL before loading, so the new date's list starts unfiltered.
    state.value = VideoFilterType.ALL
    viewModel.query = date
    viewModel.pageIndex = requestId
    Log.d("CoverFetchManager", "Switching to VIDEO_LIST screen")
    val uiState = viewModel.uiState
    // Old videos and covers are cleared first, so the previous date's items are not shown during
    // loading.
    uiState.value = uiState.value.copy(isLoading = true, videos = emptyList(), videoCovers = emptyMap())
    viewModel.viewModelScope.launch(Dispatchers.IO, block = VideoListLoadJob(requestId, viewModel, date, null))
}
