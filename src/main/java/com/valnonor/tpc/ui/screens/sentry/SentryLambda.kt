package com.valnonor.tpc.ui.screens.sentry

import app.download.DownloadPhase
import app.download.DownloadTask

class SentryLambda(
    private val arg0: Any,
    private val arg1: Function5<*, *, *, *, *, *>,
    private val intArg: Int,
    private val flags: Int,
    private val arg2: DownloadTask,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val phase = p1 as DownloadPhase
        val progress = (p2 as Number).toFloat()
        // Locking on arg0 keeps concurrent progress updates from interleaving.
        synchronized(arg0) {
            @Suppress("UNCHECKED_CAST")
            val update = arg1 as (Int, Int, Any?, DownloadPhase, Float) -> Unit
            // Passes a one-based index, so intArg 0 is reported as 1.
            update(intArg + 1, flags, arg2.fileName, phase, progress)
        }
        return Unit
    }
}
