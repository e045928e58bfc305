/*
 * Holds the video list screen's state in a MutableStateFlow, exposed read-only through state,
 * along with a query string and a page index. Hilt injects the DplusRepository and the application
 * Context through the constructor.
 */
package com.valnonor.tpc.ui.screens

import android.content.Context

import androidx.lifecycle.ViewModel

import app.cover.DplusRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class VideoListViewModel @Inject constructor(
    val repository: DplusRepository,
    @ApplicationContext val context: Context,
) : ViewModel() {

    val _state = MutableStateFlow(VideoListUiState(false, false, emptyList(), emptyMap(), null))
    val state: StateFlow<VideoListUiState> = _state.asStateFlow()

    var query = ""
    var pageIndex = 0
}
