package com.valnonor.tpc

import androidx.activity.ComponentActivity
import app.navigation.VideoPlaybackLauncher
import app.navigation.VideoPlayerLauncher
import java.io.File
import com.valnonor.tpc.ui.gles.PanoramaGlesPlayerActivity
import com.valnonor.tpc.ui.gles.SentryGlesPlayerActivity
import com.valnonor.tpc.ui.screens.PanoramaVideoPlayerActivity
import com.valnonor.tpc.ui.screens.VideoPlayerActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Which player Activity a tap starts (date list and downloads list): by the player setting (new_split_mode), the panoramic split setting and the video type. */
@RunWith(RobolectricTestRunner::class)
class VideoPlaybackLauncherTest {
    @Test
    fun picksThePlayerBySettingsAndType() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // the store as Hilt provides it (which also makes it SettingsStore.instance)
        val store = HttpClientProvider.provideSettingsStore(activity.applicationContext)
        val expected = listOf(
            Triple(0, 0, 0) to VideoPlayerActivity::class.java,
            Triple(0, 1, 0) to PanoramaVideoPlayerActivity::class.java,
            Triple(0, 1, 1) to VideoPlayerActivity::class.java,
            Triple(1, 0, 0) to SentryGlesPlayerActivity::class.java,
            Triple(1, 1, 0) to PanoramaGlesPlayerActivity::class.java,
            Triple(1, 1, 1) to SentryGlesPlayerActivity::class.java,
        )
        for ((setting, player) in expected) {
            val (splitMode, videoType, panoramaMode) = setting
            runBlocking { store.setNewSplitMode(splitMode); store.setPanoramaPlayMode(panoramaMode) }
            VideoPlaybackLauncher(activity, videoType)("url", "20261212_080000", "k", 1L, 2L, 3, 4, 5, 6)
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals("$setting", player.name, intent.component!!.className)
            assertEquals("url", intent.getStringExtra("video_url"))
            assertEquals(videoType, intent.getIntExtra("videoType", -1))
            // only the default player gets the key, times and counts
            assertEquals(if (player == VideoPlayerActivity::class.java) 3 else -1, intent.getIntExtra("personCount", -1))
            // the downloads list picks the same way, from a downloaded file and its panoramic flag
            VideoPlayerLauncher(activity, 0)(File("/d/a.mp4"), "a", videoType == 1)
            val local = shadowOf(activity).nextStartedActivity
            assertEquals("$setting", player.name, local.component!!.className)
            assertEquals("/d/a.mp4", local.getStringExtra("video_url"))
        }
    }
}
