/*
 * Adapts a two-argument progress listener to a five-argument callback, adding the task's position,
 * the total and its file name to the phase and progress.
 */
package com.valnonor.tpc.ui.screens.sentry

import app.download.DownloadPhase
import app.download.DownloadTask

class DownloadProgressForwarder(
    private val lock: Any,
    private val progressCallback: Function5<*, *, *, *, *, *>,
    private val intArg: Int,
    private val total: Int,
    private val task: DownloadTask,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val phase = p1 as DownloadPhase
        val progress = (p2 as Number).toFloat()
        // Locking on lock keeps concurrent progress updates from interleaving.
        synchronized(lock) {
            @Suppress("UNCHECKED_CAST")
            val update = progressCallback as (Int, Int, Any?, DownloadPhase, Float) -> Unit
            // With intArg 2 and total 5, the callback receives 3 and 5.
            update(intArg + 1, total, task.fileName, phase, progress)
        }
        return Unit
    }
}
