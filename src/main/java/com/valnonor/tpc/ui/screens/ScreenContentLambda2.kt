package com.valnonor.tpc.ui.screens

import androidx.compose.runtime.Composable
import com.valnonor.tpc.ui.screens.status.StatusScreenKt

internal class ScreenContentLambda2(
    private val value: Any,
    private val content: (Any?) -> Unit,
    private val mode: Int,
) {
    @Composable
    fun Content() {
        // Mode 0 expects value to be an ApplyLevelCoroutine and any other mode a List<String>. A
        // mismatched value throws ClassCastException.
        when (mode) {
            0 -> ScreenComposables.LevelContent(
                level = value as ApplyLevelCoroutine,
                onLevelChanged = content,
            )
            else -> {
                @Suppress("UNCHECKED_CAST")
                StatusScreenKt.expandableHiddenItems(
                    items = value as List<String>,
                    onErrorsClick = content,
                )
            }
        }
    }
}
