package com.valnonor.tpc.ui.screens.sentry

/**
 * Immutable screen state: loading and refreshing flags, the date groups and an optional error
 * message. Changes are made by copying.
 */
data class SentryUiState(
    val isLoading: Boolean = false,
    val dateGroups: List<DateGroup> = emptyList(),
    val error: String? = null,
    val isRefreshing: Boolean = false
)
