package com.valnonor.tpc.ui.screens

import android.graphics.Bitmap
import com.valnonor.tpc.data.model.VideoFile

/**
 * Immutable list screen state. videos and videoCovers must be non-null, while error may be null.
 * Two states are equal only when all five fields match.
 */
data class VideoListUiState(
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val videos: List<VideoFile> = emptyList(),
    val videoCovers: Map<String, Bitmap> = emptyMap(),
    val error: String? = null
)
