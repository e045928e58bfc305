/*
 * Wraps one active download and its cancel, pause and resume actions as a composable lambda that
 * renders downloadProgressItem with them.
 */
package com.valnonor.tpc.ui.screens

import androidx.compose.runtime.Composable
import app.download.ActiveDownload

private class DownloadProgressItemContent(
    private val state: ActiveDownload,
    private val onCancel: Action,
    private val onPause: Action,
    private val onResume: Action,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        downloadProgressItem(state, onCancel, onPause, onResume)
    }
}
