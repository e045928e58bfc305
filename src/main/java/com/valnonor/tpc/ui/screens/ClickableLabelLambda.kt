/*
 * Shows a red text label whose click runs a DeleteSelectedAction built from this class's nine
 * constructor values. The label passes that state straight through and keeps none of it. A new
 * action object is built on each recomposition of Content.
 */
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

/**
 * Each constructor value goes unchanged, in the same order, to DeleteSelectedAction.
 */
internal class ClickableLabelLambda(
    private val context: Context,
    private val scope: CoroutineScope,
    private val onDeleted: (Any?) -> Unit,
    private val setBusy: (Any?) -> Unit,
    private val videoListState: MutableState<List<DownloadedVideo>>,
    private val selectedPaths: Set<String>,
    private val tab: Int,
    private val isRefreshing: MutableState<Boolean>,
    private val showDeleteDialog: MutableState<Boolean>,
) {
    @Composable
    fun Content() {
        // Because padding comes after clickable, the 8 dp padding falls inside the clickable area.
        Text(
            "删除",
            modifier = Modifier
                .clickable(
                    onClick = DeleteSelectedAction(
                        context, scope, onDeleted, setBusy, videoListState, selectedPaths,
                        tab, isRefreshing, showDeleteDialog
                    )
                )
                .padding(8.dp),
            color = Color(0xFFFF5252),
        )
    }
}
