package com.valnonor.tpc.ui.screens.sentry

/** Copies the screen state with the named values changed, the way the Kotlin callers change it. */
fun SentryUiState.copy(
    isLoading: Boolean = this.isLoading,
    dateGroups: List<DateGroup> = this.dateGroups,
    error: String? = this.error,
    isRefreshing: Boolean = this.isRefreshing
) = SentryUiState(isLoading, dateGroups, error, isRefreshing)

/** Copies a date group with the named values changed. */
fun DateGroup.copy(
    videoCount: Int = this.videoCount,
    firstVideoKey: String? = this.firstVideoKey,
    cover: android.graphics.Bitmap? = this.cover
) = DateGroup(date, videoCount, firstVideoKey, cover)
