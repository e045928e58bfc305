package com.valnonor.tpc.ui.screens

/** Toggles the video's selection in select mode, otherwise opens it */
class ToggleSelectionLambda(private val arg: Boolean, private val onSelectionChanged: (Set<String>) -> Unit, private val on: Set<String>, private val value: DownloadedVideo, private val onOpen: (String, String?, Int) -> Unit, private val index: Int) :
    Function0<Unit> {
    override fun invoke() {
        if (arg) {
            val path = value.file.absolutePath
            // Set minus and plus return new sets, so the caller's set is untouched and a fresh one
            // is reported.
            val newSelection = if (path in on) {
                on - path
            } else {
                on + value.file.absolutePath
            }
            onSelectionChanged(newSelection)
        } else {
            // index is passed through to onOpen unchanged.
            onOpen(value.file.absolutePath, value.displayName, index)
        }
    }
}
