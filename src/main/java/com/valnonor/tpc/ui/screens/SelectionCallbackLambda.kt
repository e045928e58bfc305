package com.valnonor.tpc.ui.screens

import androidx.compose.runtime.MutableState

/** Clears the selection when the flag is set, otherwise selects every listed video */
class SelectionCallbackLambda(private val allSelected: Boolean, private val onSelectionChanged: (Set<String>) -> Unit, private val value: MutableState<List<DownloadedVideo>>, private val index: Int) :
    Function0<Unit> {
    override fun invoke() {
            if (allSelected) {
                onSelectionChanged(emptySet())
            } else {
                // Selection is keyed by absolute path; toSet drops duplicates when two entries
                // share a file.
                val paths = value.value.map { it.file.absolutePath }
                onSelectionChanged(paths.toSet())
            }
    }
}
