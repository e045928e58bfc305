/*
 * Wraps one downloaded-video list row as a composable content object that passes its stored video,
 * its selection flags and four callbacks on to downloadedVideoItem.
 */
package com.valnonor.tpc.ui.screens

import androidx.compose.runtime.Composable

internal class DownloadedVideoItemContent(
    private val screenState: DownloadedVideo,
    private val selectMode: Boolean,
    private val selected: Boolean,
    private val onLongPress: () -> Unit,
    private val onClick: () -> Unit,
    private val onDelete: () -> Unit,
    private val onShare: () -> Unit,
    private val changedFlags: Int,
    private val extraFlags: Int
) {
    @Composable
    operator fun invoke() {
        downloadedVideoItem(screenState, selectMode, selected,
            onLongPress, onClick, onDelete, onShare)
    }
}
