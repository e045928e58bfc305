/*
 * Acts as the click handler that deletes the selected videos, written as a no-argument function
 * object. Calling it starts a coroutine in the given scope, and that coroutine runs
 * DeleteSelectedContinuation with all the captured state. The call then hides the delete dialog.
 */
package com.valnonor.tpc.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class DeleteSelectedAction(
    private val context: Context,
    private val scope: CoroutineScope,
    private val onDeleted: (Any?) -> Unit,
    private val setBusy: (Any?) -> Unit,
    private val videoListState: MutableState<List<DownloadedVideo>>,
    private val selectedPaths: Set<String>,
    private val tab: Int,
    private val isRefreshing: MutableState<Boolean>,
    private val showDeleteDialog: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Each call starts its own coroutine with freshly captured values. Nothing is kept between
     * calls.
     */
    override fun invoke() {
        // Deletion runs on Dispatchers.IO. launch returns at once, so showDeleteDialog is reset before
        // that work has finished.
        scope.launch(
            Dispatchers.IO,
            block = { DeleteSelectedContinuation(onDeleted, setBusy, videoListState, selectedPaths, context, scope, tab, isRefreshing, null).invokeSuspend(Unit) },
        )
        showDeleteDialog.value = false
    }
}
