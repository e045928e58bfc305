package com.valnonor.tpc.ui.screens

import kotlinx.coroutines.CoroutineScope

internal class StateResetAction(
    private val scope: CoroutineScope,
    private val index: Int,
    private val stateA: androidx.compose.runtime.MutableState<Boolean>,
    private val stateB: androidx.compose.runtime.MutableState<List<DownloadedVideo>>
) : () -> Unit {
    /**
     * Always passes true as the final argument to reloadVideos, together with both captured states.
     */
    override fun invoke() {
        reloadVideos(scope, index, stateA, stateB, true)
    }
}
