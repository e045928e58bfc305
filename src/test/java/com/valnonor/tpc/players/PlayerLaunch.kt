package com.valnonor.tpc.players

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import app.navigation.VideoPlaybackLauncher
import com.valnonor.tpc.HttpClientProvider
import com.valnonor.tpc.ui.gles.PanoramaGlesPlayerActivity
import com.valnonor.tpc.ui.gles.SentryGlesPlayerActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The Intents the app sends to its players. */
object PlayerLaunch {
    /** A tap on a row of the video list: the Intent VideoPlaybackLauncher starts, with the player setting that picks [player]. */
    fun fromVideoList(player: Class<out Activity>, videoType: Int, url: String, title: String, key: String?,
                      start: Long, end: Long, person: Int = 0, car: Int = 0): Intent {
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val store = HttpClientProvider.provideSettingsStore(host.applicationContext)
        val gles = player == SentryGlesPlayerActivity::class.java || player == PanoramaGlesPlayerActivity::class.java
        runBlocking { store.setNewSplitMode(if (gles) 1 else 0); store.setPanoramaPlayMode(0) }
        VideoPlaybackLauncher(host, videoType)(url, title, key, start, end, person, car, 0, 0)
        return shadowOf(host).nextStartedActivity.also { assertEquals(player.name, it.component!!.className) }
    }

    /** A tap on a downloaded video: the extras VideoPlayerLauncher kind 0 sends (path and title). */
    fun fromDownloads(player: Class<out Activity>, path: String, title: String): Intent =
        Intent(ApplicationProvider.getApplicationContext<Context>(), player).apply {
            putExtra("video_url", path)
            putExtra("video_title", title)
        }
}
