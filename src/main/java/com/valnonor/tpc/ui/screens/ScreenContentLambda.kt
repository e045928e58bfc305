package com.valnonor.tpc.ui.screens

import androidx.compose.runtime.Composable

/**
 * Captures one downloaded video's state and its four callbacks, then renders them through
 * downloadedVideoItem when invoked.
 */
internal class ScreenContentLambda(
    private val screenState: DownloadedVideo,
    private val showDialog: Boolean,
    private val isEnabled: Boolean,
    private val onConfirm: () -> Unit,
    private val onCancel: () -> Unit,
    private val onRetry: () -> Unit,
    private val onDismiss: () -> Unit,
    private val changedFlags: Int,
    private val extraFlags: Int
) {
    @Composable
    operator fun invoke() {
        downloadedVideoItem(screenState, showDialog, isEnabled,
            onConfirm, onCancel, onRetry, onDismiss)
    }
}
