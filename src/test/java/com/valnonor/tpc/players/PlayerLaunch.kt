package com.valnonor.tpc.players

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.valnonor.tpc.ui.screens.VideoPlayerActivity

/**
 * The Intents the app's launchers send, extra for extra: app/navigation/VideoPlaybackLauncher (a row of
 * the video list) and VideoPlayerLauncher kind 0 (a downloaded video).
 */
object PlayerLaunch {
    private val context get() = ApplicationProvider.getApplicationContext<Context>()

    fun fromVideoList(player: Class<out Activity>, videoType: Int, url: String, title: String, key: String?,
                      start: Long, end: Long, person: Int = 0, car: Int = 0): Intent =
        Intent(context, player).apply {
            putExtra("video_url", url)
            putExtra("video_title", title)
            // only the default player gets the key, the time range and the counts
            if (player == VideoPlayerActivity::class.java) {
                putExtra("video_key", key)
                putExtra("start_time", start)
                putExtra("end_time", end)
                putExtra("personCount", person)
                putExtra("carCount", car)
                putExtra("motionGCount", 0)
                putExtra("motionGyroCount", 0)
            }
            putExtra("showDownload", true)
            putExtra("videoType", videoType)
        }

    fun fromDownloads(player: Class<out Activity>, path: String, title: String): Intent =
        Intent(context, player).apply {
            putExtra("video_url", path)
            putExtra("video_title", title)
        }
}
