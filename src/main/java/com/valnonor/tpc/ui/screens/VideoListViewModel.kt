/*
 * Holds the video list screen's state in a MutableStateFlow, exposed read-only through state,
 * along with a query string and a page index. Hilt injects the DplusRepository and the application
 * Context through the constructor.
 */
package com.valnonor.tpc.ui.screens

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.cover.DplusRepository
import com.valnonor.tpc.data.model.VideoFile
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class VideoListViewModel @Inject constructor(
    val repository: DplusRepository,
    @ApplicationContext val context: Context,
) : ViewModel() {

    val mutableState = MutableStateFlow(VideoListUiState(false, false, emptyList<VideoFile>(), emptyMap<String, android.graphics.Bitmap>(), null))
    val state: StateFlow<VideoListUiState> = mutableState.asStateFlow()

    var query = ""
    var pageIndex = 0

    /** Pull-to-refresh: lists the current date (query) and page again, flagged with isRefreshing. */
    fun refresh() {
        viewModelScope.launch {
            mutableState.value = mutableState.value.copy(isRefreshing = true)
            RefreshVideosCoroutine(this@VideoListViewModel).run()
            mutableState.value = mutableState.value.copy(isRefreshing = false)
        }
    }

    /** Cover of one row: memory, then disk, else a queued /api/videoInfo fetch (LoadCoversContinuation). */
    fun loadVideoCover(file: VideoFile) {
        viewModelScope.launch(Dispatchers.IO) {
            LoadCoversContinuation(file, this@VideoListViewModel, state, null).invokeSuspend(Unit)
        }
    }
}
