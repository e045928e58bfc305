package com.valnonor.tpc.ui.screens

import androidx.compose.runtime.Composable

/**
 * Holds the arguments for videoListButton so the call can be passed around as a composeLambda
 * object.
 */
private class VideoListWrapper(
    private val text: String,
    private val index: Int,
    private val label: String,
    private val onClick: Action,
    private val action: ItemActionFunction,
    private val viewModel: VideoListViewModel,
) : composeLambda {
    @Composable
    override fun invoke() {
        videoListButton(text, index, label, onClick, action, viewModel)
    }
}
