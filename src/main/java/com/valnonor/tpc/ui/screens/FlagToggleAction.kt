package com.valnonor.tpc.ui.screens

import android.util.Log
import androidx.compose.runtime.MutableState
import app.download.VideoPlaybackLogger
import com.valnonor.tpc.ui.screens.status.isEditing
import java.io.FileWriter
import java.io.PrintWriter

/** Shared flag setter lambda; case 13 also clears the playback log */
class FlagToggleAction(private val metadataState: MutableState<Any?>, private val index: Int) : Function0<Unit> {
    override fun invoke() {
        // index picks the action; any index outside 0 to 21 stores false.
        when (index) {
            0 -> metadataState.value = true
            // Toggle cases cast the current value to Boolean and throw if it holds null or another
            // type.
            1 -> metadataState.value = !(metadataState.value as Boolean)
            2 -> metadataState.value = false
            3 -> metadataState.value = false
            4 -> metadataState.value = true
            5 -> metadataState.value = false
            6 -> metadataState.value = false
            7 -> metadataState.value = !(metadataState.value as Boolean)
            8 -> metadataState.value = !(metadataState.value as Boolean)
            9 -> metadataState.value = !(metadataState.value as Boolean)
            10 -> metadataState.value = !(metadataState.value as Boolean)
            11 -> metadataState.value = !(metadataState.value as Boolean)
            12 -> metadataState.value = false
            13 -> {
                // Clear logging - reset internal state in VideoPlaybackLogger
                VideoPlaybackLogger.entries.clear()
                try {
                    // The file is deleted and reopened for append with autoflush; any failure is
                    // logged and the flag is still set to false.
                    VideoPlaybackLogger.logFile?.delete()
                    VideoPlaybackLogger.logWriter?.close()
                    VideoPlaybackLogger.logWriter = PrintWriter(FileWriter(VideoPlaybackLogger.logFile, true), true)
                } catch (e: Exception) {
                    Log.e("VideoPlaybackLogger", "Failed to clear logs", e)
                }
                metadataState.value = false
            }
            14 -> metadataState.value = false
            15 -> metadataState.value = false
            16 -> metadataState.value = false
            17 -> metadataState.value = !(metadataState.value as Boolean)
            // Case 18 stores an empty string, so this state does not always hold a Boolean.
            18 -> metadataState.value = ""
            19 -> metadataState.value = !isEditing(metadataState)
            20 -> metadataState.value = true
            21 -> metadataState.value = false
            else -> metadataState.value = false
        }
    }
}
