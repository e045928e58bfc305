package com.valnonor.tpc.ui.screens

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

internal class ClickableLabelLambda(
    private val context: Context,
    private val scope: CoroutineScope,
    private val onDeleted: (Any?) -> Unit,
    private val onError: (Any?) -> Unit,
    private val selection: MutableState<List<DownloadedVideo>>,
    private val selectedPaths: Set<String>,
    private val flags: Int,
    private val pending: MutableState<Boolean>,
    private val deleting: MutableState<Boolean>,
) {
    @Composable
    fun Content() {
        // Red "删除" label. A tap builds a DeleteSelectedAction that forwards every captured
        // argument unchanged. The action is not remembered, so each recomposition creates a new
        // one.
        Text(
            "删除",
            modifier = Modifier
                .clickable(
                    onClick = DeleteSelectedAction(
                        context, scope, onDeleted, onError, selection, selectedPaths,
                        flags, pending, deleting
                    )
                )
                .padding(8.dp),
            color = Color(0xFFFF5252),
        )
    }
}
