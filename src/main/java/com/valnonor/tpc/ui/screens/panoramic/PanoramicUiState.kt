package com.valnonor.tpc.ui.screens.panoramic

/**
 * Immutable screen state: loading and refreshing flags, the date groups and an optional error
 * message. Changes are made by copying.
 */
data class PanoramicUiState(
    val isLoading: Boolean = false,
    val dateGroups: List<PanoramicDateGroup> = emptyList(),
    val error: String? = null,
    val isRefreshing: Boolean = false
)
