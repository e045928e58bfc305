package com.valnonor.tpc.ui.screens.panoramic

/** Copies the screen state with the named values changed, the way the Kotlin callers change it. */
fun PanoramicUiState.copy(
    isLoading: Boolean = this.isLoading,
    dateGroups: List<PanoramicDateGroup> = this.dateGroups,
    error: String? = this.error,
    isRefreshing: Boolean = this.isRefreshing
) = PanoramicUiState(isLoading, dateGroups, error, isRefreshing)

/** Copies a date group with the named values changed. */
fun PanoramicDateGroup.copy(
    videoCount: Int = this.videoCount,
    firstVideoKey: String? = this.firstVideoKey,
    cover: android.graphics.Bitmap? = this.cover
) = PanoramicDateGroup(date, videoCount, firstVideoKey, cover)
