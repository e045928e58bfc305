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
    private val onError: (Any?) -> Unit,
    private val selection: MutableState<List<DownloadedVideo>>,
    private val selectedPaths: Set<String>,
    private val flags: Int,
    private val pending: MutableState<Boolean>,
    private val deleting: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Deletion runs on Dispatchers.IO. launch returns at once, so deleting is reset before
        // that work has finished.
        scope.launch(
            Dispatchers.IO,
            block = { DeleteSelectedContinuation(onDeleted, onError, selection, selectedPaths, context, scope, flags, pending, null).invokeSuspend(Unit) },
        )
        deleting.value = false
    }
}
