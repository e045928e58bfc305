package com.valnonor.tpc.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.valnonor.tpc.data.model.VideoFile
import java.io.File

/**
 * Forwards to loadVideos with the same arguments, but pageSize moves from fourth to last, so both
 * parameter orders must stay matched.
 */
suspend fun VideoListLoader2(viewModel: VideoListViewModel, folderName: String, folder: File, sortOrder: String, pageSize: Int, context: android.content.Context, isLoading: MutableState<Boolean>, videoCount: MutableState<Int>, listState: androidx.compose.runtime.State<LazyListState>, selectedVideo: MutableState<VideoFile?>, errorMessage: MutableState<String?>) {
    loadVideos(viewModel, folderName, folder, sortOrder, context, isLoading, videoCount, listState, selectedVideo, errorMessage, pageSize)
}
