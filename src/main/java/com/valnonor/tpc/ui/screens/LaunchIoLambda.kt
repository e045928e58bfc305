/*
 * Starts a coroutine on the IO dispatcher in the given scope that runs DeleteFileContinuation once
 * for the item, passing the tab, context and both states along. The click returns at once while
 * that work runs off the main thread.
 */
package com.valnonor.tpc.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Launches the item's background work on the IO dispatcher */
class LaunchIoLambda(private val tab: Int, private val context: Context, private val dropdownState: MutableState<DownloadedVideo?>, private val videoListState: MutableState<List<DownloadedVideo>>, private val instance: DownloadedVideo, private val scope: CoroutineScope) :
    Function0<Unit> {
    override fun invoke() {
        scope.launch(Dispatchers.IO) {
            DeleteFileContinuation(instance, context, scope, tab, dropdownState, videoListState, null).invokeSuspend(Unit)
        }
    }
}
