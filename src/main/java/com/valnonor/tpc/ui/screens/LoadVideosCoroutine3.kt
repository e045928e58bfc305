package com.valnonor.tpc.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import java.io.File

/**
 * Coroutine body that forwards captured state to loadVideos. The receiver scope p1 is ignored, so
 * loadVideos runs in whatever scope launches this. loading, refreshing, videos and error are
 * MutableState handles, so any writes land in the caller's UI state.
 */
internal class LoadVideosCoroutine3(
    private val viewModel: VideoListViewModel,
    private val keyword: String,
    private val storageDir: File,
    private val sourceName: String,
    private val context: Context,
    private val loading: MutableState<Boolean>,
    private val refreshing: MutableState<Boolean>,
    private val covers: State<Map<String, String?>>,
    private val videos: MutableState<List<SourceVideo>>,
    private val error: MutableState<String?>,
    private val page: Int,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        loadVideos(
            viewModel = viewModel,
            keyword = keyword,
            storageDir = storageDir,
            sourceName = sourceName,
            context = context,
            loading = loading,
            refreshing = refreshing,
            covers = covers,
            videos = videos,
            error = error,
            page = page
        )
    }
}
