package com.valnonor.tpc.ui.screens

import android.graphics.Bitmap
import com.valnonor.tpc.data.model.VideoFile

/**
 * The named-argument copy the Kotlin callers use on the Java [VideoListUiState] (Java callers use
 * its copy$default): every field not named keeps its current value.
 */
fun VideoListUiState.copy(
    isLoading: Boolean = this.isLoading,
    isRefreshing: Boolean = this.isRefreshing,
    videos: List<VideoFile> = this.videos,
    videoCovers: Map<String, Bitmap> = this.videoCovers,
    error: String? = this.error
) = VideoListUiState(isLoading, isRefreshing, videos, videoCovers, error)
