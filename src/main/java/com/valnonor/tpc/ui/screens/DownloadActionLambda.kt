/*
 * Gives eight behaviours through one function class, chosen by an integer mode. Modes 0 to 2 pass
 * a String key to DownloadManager to remove, pause or resume a task. Mode 5 maps a VideoFile to a
 * key, modes 3, 4 and 6 return null, and any other mode returns a new empty mutable list. The
 * companion holds one shared instance for each mode.
 */
package com.valnonor.tpc.ui.screens

import com.valnonor.tpc.data.model.VideoFile
import app.download.DownloadManager

internal class DownloadActionLambda(private val mode: Int) : (Any?) -> Any? {

    companion object {
        val REMOVE_TASK = DownloadActionLambda(0)
        val PAUSE_TASK = DownloadActionLambda(1)
        val RESUME_TASK = DownloadActionLambda(2)
        val NULL_MAPPER_A = DownloadActionLambda(3)
        val NULL_MAPPER_B = DownloadActionLambda(4)
        val VIDEO_KEY_MAPPER = DownloadActionLambda(5)
        val NULL_MAPPER_C = DownloadActionLambda(6)
        val EMPTY_LIST_MAPPER = DownloadActionLambda(7)
    }

    private inline fun applyDownloadChange(videoKey: String) {
        when (mode) {
            0 -> DownloadManager.removeTask(videoKey)
            // Within invoke, only mode 2 reaches this else branch.
            1 -> DownloadManager.pauseTask(videoKey)
            else -> DownloadManager.resumeTask(videoKey)
        }
    }

    override fun invoke(value: Any?): Any? = when (mode) {
        // The cast throws ClassCastException if value is not a String.
        0, 1, 2 -> { applyDownloadChange(value as String); Unit }
        // An empty key falls back to startTime as text. For example, key "" with startTime 42
        // gives "42".
        5 -> { val vf = value as VideoFile; vf.key.takeIf { it.isNotEmpty() } ?: vf.startTime.toString() }
        3, 4, 6 -> null
        else -> mutableListOf<Any?>()
    }
}
