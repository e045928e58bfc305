/*
 * Applies one of twenty-two fixed changes to a single shared MutableState, chosen by the index
 * given at construction. Any index outside 0 to 21 falls to the else branch and sets false. Only
 * case 13 has a side effect beyond the state: it also empties and reopens the playback log.
 */
package com.valnonor.tpc.ui.screens

import android.util.Log
import androidx.compose.runtime.MutableState
import app.download.VideoPlaybackLogger
import com.valnonor.tpc.ui.screens.status.isEditing
import java.io.FileWriter
import java.io.PrintWriter

/** Shared flag setter lambda; case 13 also clears the playback log */
class FlagToggleAction(private val flagState: MutableState<Any?>, private val index: Int) : Function0<Unit> {
    override fun invoke() {
        when (index) {
            0 -> flagState.value = true
            // The toggle branches (1, 7 to 11 and 17) read the current value as Boolean, so the
            // state must already hold a non-null Boolean or the cast throws.
            1 -> flagState.value = !(flagState.value as Boolean)
            2 -> flagState.value = false
            3 -> flagState.value = false
            4 -> flagState.value = true
            5 -> flagState.value = false
            6 -> flagState.value = false
            7 -> flagState.value = !(flagState.value as Boolean)
            8 -> flagState.value = !(flagState.value as Boolean)
            9 -> flagState.value = !(flagState.value as Boolean)
            10 -> flagState.value = !(flagState.value as Boolean)
            11 -> flagState.value = !(flagState.value as Boolean)
            12 -> flagState.value = false
            13 -> {
                // Clear logging - reset internal state in VideoPlaybackLogger
                VideoPlaybackLogger.entries.clear()
                // The log file is deleted before the old writer is closed, and a new autoflushing
                // PrintWriter is then opened on the same path in append mode. Any exception is
                // only logged, and the flag is still set to false below.
                try {
                    VideoPlaybackLogger.logFile?.delete()
                    VideoPlaybackLogger.logWriter?.close()
                    VideoPlaybackLogger.logWriter = PrintWriter(FileWriter(VideoPlaybackLogger.logFile, true), true)
                } catch (e: Exception) {
                    Log.e("VideoPlaybackLogger", "Failed to clear logs", e)
                }
                flagState.value = false
            }
            14 -> flagState.value = false
            15 -> flagState.value = false
            16 -> flagState.value = false
            17 -> flagState.value = !(flagState.value as Boolean)
            // Case 18 is the only branch that writes a String rather than a Boolean.
            18 -> flagState.value = ""
            // Case 19 stores the negation of what isEditing reports for this same state.
            19 -> flagState.value = !isEditing(flagState)
            20 -> flagState.value = true
            21 -> flagState.value = false
            else -> flagState.value = false
        }
    }
}
