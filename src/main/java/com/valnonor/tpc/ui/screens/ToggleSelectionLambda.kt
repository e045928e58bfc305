/*
 * Handles a tap on one video row. In select mode it builds a new set with the file's absolute path
 * added or removed and passes it to onSelectionChanged, leaving selectedPaths itself unchanged.
 * Otherwise it calls onOpen with the path, display name and index.
 */
package com.valnonor.tpc.ui.screens

/** Toggles the video's selection in select mode, otherwise opens it */
class ToggleSelectionLambda(private val selectMode: Boolean, private val onSelectionChanged: (Set<String>) -> Unit, private val selectedPaths: Set<String>, private val video: DownloadedVideo, private val onOpen: (String, String?, Int) -> Unit, private val index: Int) :
    Function0<Unit> {
    override fun invoke() {
        if (selectMode) {
            val path = video.file.absolutePath
            val newSelection = if (path in selectedPaths) {
                selectedPaths - path
            } else {
                selectedPaths + video.file.absolutePath
            }
            onSelectionChanged(newSelection)
        } else {
            onOpen(video.file.absolutePath, video.displayName, index)
        }
    }
}
