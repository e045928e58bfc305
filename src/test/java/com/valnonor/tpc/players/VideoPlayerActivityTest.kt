/*
 * Drives VideoPlayerActivity in Robolectric from both launch paths. A streamed video comes from
 * the list Intent, with markers derived from its person and car counts. Local files come from the
 * downloads Intent, with markers read from JSON files in a sibling data folder. The tests also
 * check the seek overlay's pixels, the surface layout set by the region buttons, the toast after
 * an HTTP failure, and that a missing file finishes the activity. start records each controller so
 * the After method destroys them all before the server shuts down. Only the two streaming tests
 * give the server a dispatcher and start it.
 */
package com.valnonor.tpc.players

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.valnonor.tpc.Screens
import com.valnonor.tpc.ui.screens.VideoPlayerActivity
import java.io.File
import java.time.Duration
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** The default player: what it plays, the markers it loads, its region zoom and its error toast. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w640dp-h360dp")
class VideoPlayerActivityTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val server = MockWebServer()

    private val started = mutableListOf<ActivityController<*>>()

    @After
    fun stop() {
        // onDestroy releases the player and reports playback stopped to the app's request manager
        started.forEach { it.pause().stop().destroy() }
        server.shutdown()
    }

    private fun start(intent: android.content.Intent): VideoPlayerActivity {
        // The controller is recorded before setup, so the After method still reaches it if a later
        // step fails.
        val activity = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).also { started += it }.setup().get()
        // Runs the work that setup queued on the main looper, such as preparing the player, before
        // the test inspects the activity.
        Screens.settle(300)
        return activity
    }

    @Test
    fun streamsTheVideoWithItsCountMarkersAndToastsAnHttpError() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(404)
        }
        server.start()
        Screens.pointAt(ApplicationProvider.getApplicationContext<Application>(), "127.0.0.1", server.port, "pw")
        val url = server.url("/api/videoStream?key=k1&auth=pw").toString()
        // The clip spans 1_000_000..1_060_000, which is 60 000 apart, with 2 people and 1 car
        // counted.
        val activity = start(PlayerLaunch.fromVideoList(VideoPlayerActivity::class.java, 0, url, "2026-12-12 08:00:00", "k1",
            1_000_000, 1_060_000, person = 2, car = 1))

        assertEquals(url, activity.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertEquals("2026-12-12 08:00:00", activity.topBar.findViewWithTag<TextView>("titleView").text)
        // Gives the markers time to load. A quarter of 60 000 is 15 000, so the person marker
        // lands at 1_015_000 and the car marker, three quarters in, at 1_045_000.
        Screens.settle(2000)
        // person a quarter into the clip, car three quarters
        assertEquals(listOf(1_015_000L to "person", 1_045_000L to "car"), activity.labels.map { it.timeMS to it.results!!.first().className })
        // the stream answers 404 (ExoPlayer retries a few times first)
        // the player's retries wait on the clock, which Robolectric moves only when told
        repeat(100) {
            // Stepping stops once any toast exists. Each pass moves the looper's clock 200 ms and
            // sleeps 50 ms of real time so the player's own thread can progress. The 100 passes
            // cap the wait at 20 s of looper time.
            if (ShadowToast.getTextOfLatestToast() == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
                Thread.sleep(50)
            }
        }
        // The toast text is also the failure message, so a mismatch shows what was actually shown.
        // startsWith allows further detail after the status code.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("播放失败: HTTP错误 404"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aLoneMarkerShowsOnTheTimeline() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(404)
        }
        server.start()
        Screens.pointAt(ApplicationProvider.getApplicationContext<Application>(), "127.0.0.1", server.port)
        val activity = start(PlayerLaunch.fromVideoList(VideoPlayerActivity::class.java, 0, server.url("/v").toString(), "t", "k1",
            1_000_000, 1_060_000, person = 1))
        Screens.settle(1000)
        // the person marker sits a quarter along the strip
        val overlay = activity.seekOverlay!!
        val bitmap = Bitmap.createBitmap(overlay.width, overlay.height, Bitmap.Config.ARGB_8888)
        overlay.draw(Canvas(bitmap))
        // One pixel past the quarter point lands inside the single person marker. The check
        // requires a mostly opaque pixel with a strong red channel.
        val pixel = bitmap.getPixel((overlay.width / 4f).toInt() + 1, overlay.height / 2)
        assertTrue(Integer.toHexString(pixel), Color.alpha(pixel) > 128 && Color.red(pixel) > 128)
    }

    @Test
    fun playsADownloadedFileWithItsLabelFilesAndFinishesWithoutIt() {
        // Sixty-four zero bytes are enough, because the file only has to exist.
        val video = tmp.newFile("20261212_080000.mp4").apply { writeBytes(ByteArray(64)) }
        File(tmp.root, "data").mkdirs()
        // The second label has no timeMS, and it does not appear in the expected list.
        File(tmp.root, "data/20261212_080000_labels.json").writeText(
            """{"labels":[{"timeMS":3000,"results":[{"className":"car"}]},{"results":[{"className":"car"}]}]}""")
        // Only the non-zero counts show up in the expected list: person 1 and motionG 2 each add
        // one marker, while car 0 and motionGyro 0 add none.
        File(tmp.root, "data/20261212_080000_info.json").writeText("""{"person":1,"car":0,"motionG":2,"motionGyro":0}""")

        val activity = start(PlayerLaunch.fromDownloads(VideoPlayerActivity::class.java, video.path, "20261212_080000"))
        assertEquals("file://${video.path}", activity.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
        // the labels file's usable label, then the counts of the info file in the 5 s slots (no time range)
        assertEquals(listOf(3000L to "car", 5000L to "person", 10000L to "motiong"),
            activity.labels.map { it.timeMS to it.results!!.first().className })

        // No file is ever written for gone.mp4, so the activity finishes during setup.
        val missing = start(PlayerLaunch.fromDownloads(VideoPlayerActivity::class.java, File(tmp.root, "gone.mp4").path, "gone"))
        assertTrue(missing.isFinishing)
    }

    @Test
    fun regionButtonsZoomTheSurfaceToAQuadrant() {
        val video = tmp.newFile("clip.mp4").apply { writeBytes(ByteArray(64)) }
        val activity = start(PlayerLaunch.fromDownloads(VideoPlayerActivity::class.java, video.path, "clip"))
        activity.videoWidth = 1920
        activity.videoHeight = 1080
        val w = activity.playerView.width.toFloat()
        val h = activity.playerView.height.toFloat()
        assertTrue(w > 0 && h > 0)
        val surface = activity.playerView.videoSurfaceView!!
        fun region(text: String) = (0 until activity.regionButtons.childCount).map { activity.regionButtons.getChildAt(it) as TextView }
            .first { it.text == text }.performClick()

        region("左") // bottom-left quadrant
        // The bottom-left quadrant is half the width and half the height. For a 640x360 pixel
        // view, the scale is max(640/960, 360/540) = 0.667, so the surface becomes 1280x720.
        val scale = maxOf(w / (0.5f * 1920), h / (0.5f * 1080))
        (surface.layoutParams as FrameLayout.LayoutParams).run {
            assertEquals((1920 * scale).toInt(), width)
            assertEquals((1080 * scale).toInt(), height)
            // The left quadrant starts at x = 0, so only the top margin moves. The bottom half
            // shifts up by half the scaled height, which is -360 in that example.
            assertEquals(0, leftMargin)
            assertEquals((-0.5f * 1080 * scale).toInt(), topMargin)
        }
        // The button labelled "全" puts the surface back to MATCH_PARENT in both directions with
        // zero margins.
        region("全")
        (surface.layoutParams as FrameLayout.LayoutParams).run {
            assertEquals(listOf(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0), listOf(width, height, leftMargin, topMargin))
        }
    }
}
