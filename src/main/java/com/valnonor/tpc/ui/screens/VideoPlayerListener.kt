/*
 * Reacts to ExoPlayer events for a VideoPlayerActivity. It logs each playback state change,
 * switches between the play and pause buttons, refreshes progress, turns errors into readable
 * messages with a Toast, and copies the decoded video size onto the activity. The activity, the
 * start timestamp and the URL are fixed when the listener is built. Each callback reads or writes
 * the activity's player, buttons, seek overlay and size fields directly, and the URL is used only
 * in error logs.
 */
package com.valnonor.tpc.ui.screens

import android.view.View
import android.widget.Toast
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.video.VideoSize
import app.download.VideoPlaybackLogger

class VideoPlayerListener(
    val activity: VideoPlayerActivity,
    val startTimeMs: Long,
    val url: String
) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        // With no player the duration is logged as 0. While a player's duration is still unknown,
        // ExoPlayer returns C.TIME_UNSET, and that value is logged.
        val duration = activity.player?.duration ?: 0L
        val stateName = when (playbackState) {
            Player.STATE_IDLE -> "IDLE"
            Player.STATE_BUFFERING -> "BUFFERING"
            Player.STATE_READY -> "READY"
            Player.STATE_ENDED -> "ENDED"
            else -> "UNKNOWN"
        }
        VideoPlaybackLogger.logInfo("VideoPlayer", "PlaybackStateChanged: $stateName, duration: ${duration}ms")
        
        when (playbackState) {
            // Buffering and ready both show pause and hide play. Progress is refreshed now and
            // again once the queued post on the overlay runs. With no overlay, only the direct
            // refresh happens.
            Player.STATE_BUFFERING -> {
                VideoPlaybackLogger.logInfo("VideoPlayer", "Player BUFFERING...")
                activity.pauseButton.visibility = View.VISIBLE
                activity.playButton.visibility = View.GONE
                activity.updateProgress()
                activity.seekOverlay?.post { activity.updateProgress() }
            }
            Player.STATE_READY -> {
                // The elapsed time is a difference from System.currentTimeMillis, so startTimeMs
                // must use the same clock. It is logged on every change to READY, not only the
                // first.
                val elapsedTime = System.currentTimeMillis() - startTimeMs
                VideoPlaybackLogger.logInfo("VideoPlayer", "Player READY - First frame should be visible, total time: ${elapsedTime}ms")
                activity.pauseButton.visibility = View.VISIBLE
                activity.playButton.visibility = View.GONE
                activity.updateProgress()
                activity.seekOverlay?.post { activity.updateProgress() }
            }
            // Only ENDED brings the play button back. IDLE and unknown states change nothing
            // beyond the log line.
            Player.STATE_ENDED -> {
                activity.playButton.visibility = View.VISIBLE
                activity.pauseButton.visibility = View.GONE
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        // Known codes map to fixed messages. Any other code gives the unknown text with the
        // numeric code appended. The variable is var because the HTTP branch may replace the
        // message.
        var errorMessage = when (error.errorCode) {
            PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND -> "文件未找到"
            PlaybackException.ERROR_CODE_IO_NO_PERMISSION -> "无权限访问"
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED -> "网络连接失败"
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT -> "网络连接超时"
            PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS -> "HTTP错误"
            PlaybackException.ERROR_CODE_DECODER_INIT_FAILED -> "解码器初始化失败"
            PlaybackException.ERROR_CODE_DECODING_FAILED -> "解码失败"
            PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED -> "音频轨道初始化失败"
            PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED -> "音频写入失败"
            PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE -> "读取位置超出范围"
            PlaybackException.ERROR_CODE_TIMEOUT -> "超时"
            PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED -> "容器格式错误"
            PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED -> "清单格式错误"
            else -> "未知错误(${error.errorCode})"
        }
        
        var httpStatusCode = -1
        // The status code is read only for a bad HTTP status error. In every other case -1 is kept
        // and logged.
        if (error.errorCode == PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS) {
            val cause = error.cause
            if (cause != null) {
                try {
                    // Any failure while reading the status reflectively is caught and logged. This
                    // includes a missing field or a non-Int value. In that case the generic HTTP
                    // message and -1 are kept.
                    val httpExceptionClass = HttpDataSource.InvalidResponseCodeException::class.java
                    // A cause of another type is skipped without error and keeps the generic HTTP
                    // message.
                    if (httpExceptionClass.isInstance(cause)) {
                        httpStatusCode = httpExceptionClass.getField("responseCode").getInt(cause)
                        errorMessage = "HTTP错误 $httpStatusCode"
                    }
                } catch (e: Exception) {
                    VideoPlaybackLogger.logError("VideoPlayer", "Failed to get HTTP status code", e)
                }
            }
        }
        
        // Details go to the error log as separate entries. Only the last entry passes the
        // exception, so the stack trace is logged once.
        VideoPlaybackLogger.logError("VideoPlayer", "PlayerError: $errorMessage - ${error.message}", null)
        VideoPlaybackLogger.logError("VideoPlayer", "Error code: ${error.errorCode}", null)
        VideoPlaybackLogger.logError("VideoPlayer", "HTTP status code: $httpStatusCode", null)
        VideoPlaybackLogger.logError("VideoPlayer", "Error cause: ${error.cause?.message}", null)
        VideoPlaybackLogger.logError("VideoPlayer", "URL: $url", null)
        VideoPlaybackLogger.logError("VideoPlayer", "Error stack trace:", error)
        
        // The Toast shows the mapped message, with the exception's own message on a second line. A
        // null message prints as "null".
        Toast.makeText(
            activity,
            "播放失败: $errorMessage\n${error.message}",
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Stores the decoded video size in videoWidth/videoHeight. This runs again on every size change.
     */
    override fun onVideoSizeChanged(size: VideoSize) {
        activity.videoWidth = size.width
        activity.videoHeight = size.height
        VideoPlaybackLogger.logInfo("VideoPlayer", "VideoSizeChanged: ${size.width}x${size.height}")
    }
}
