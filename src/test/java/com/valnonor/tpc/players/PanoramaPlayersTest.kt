/*
 * Starts the panoramic player and both GLES players from Intents built by
 * PlayerLaunch.fromVideoList. Each player is pointed at a MockWebServer that answers every request
 * with 404, and each test checks the media item the player loads. The panoramic test also checks
 * the crop that a region button applies to the video surface and the download that the top bar
 * queues. The GLES tests check how many videos each renderer holds and which layout a preview
 * button selects. Every controller that start builds is recorded, so the After method can pause,
 * stop and destroy it before the server shuts down.
 */
package com.valnonor.tpc.players

import android.view.View
import app.download.DownloadManager
import android.widget.FrameLayout
import android.widget.TextView
import com.valnonor.tpc.Screens
import com.valnonor.tpc.ui.gles.PanoramaGlesPlayerActivity
import com.valnonor.tpc.ui.gles.SentryGlesPlayerActivity
import com.valnonor.tpc.ui.screens.PanoramaVideoPlayerActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The panoramic player and the two GLES players, started from the video list's Intent. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w640dp-h360dp")
class PanoramaPlayersTest {
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            // Any path gets 404, so no media ever arrives. The tests check only what the players
            // set up, not decoded frames.
            override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(404)
        }
        start()
    }
    private val url = server.url("/api/videoStream?key=p1&auth=pw").toString()

    private val started = mutableListOf<ActivityController<*>>()

    @After
    fun stop() {
        // Destroying each recorded activity lets its onDestroy run before the next test starts.
        started.forEach { it.pause().stop().destroy() }
        server.shutdown()
    }

    private fun <T : android.app.Activity> start(player: Class<T>, intent: android.content.Intent): T =
        Robolectric.buildActivity(player, intent).also { started += it }.setup().get()

    @Test
    fun panoramaPlayerPlaysCropsRegionsAndQueuesADownload() {
        // fromVideoList saves the player setting that routes to the requested class, taps the
        // launcher, and asserts the started class before returning the Intent. Video type 1 with
        // panorama mode 0 is the row that picks the panoramic player.
        val intent = PlayerLaunch.fromVideoList(PanoramaVideoPlayerActivity::class.java, 1, url, "20261212_080000", null, 0, 0)
        val activity = start(PanoramaVideoPlayerActivity::class.java, intent)
        // Runs the work queued on the main looper so the player has been created and given its
        // media item.
        Screens.settle(300)
        assertEquals(url, activity.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())

        // "后" = right half of the middle band (52 %..76.5 % of the height)
        activity.videoWidth = 1000f
        activity.videoHeight = 1000f
        (0 until activity.regionButtons.childCount).map { activity.regionButtons.getChildAt(it) as TextView }
            .first { it.text == "后" }.performClick()
        val w = activity.playerView.width.toFloat()
        val h = activity.playerView.height.toFloat()
        // The larger of the two zooms makes the region, 50 % wide by 24.5 % tall, cover the view
        // in both directions. For a 640x360 pixel view this is max(640/500, 360/245) = 1.469, so
        // the surface becomes 1469 px wide.
        val scale = maxOf(w / (0.5f * 1000), h / ((0.765f - 0.52f) * 1000))
        (activity.playerView.videoSurfaceView!!.layoutParams as FrameLayout.LayoutParams).run {
            assertEquals((1000 * scale).toInt(), width)
            // Margins pull the surface left and up by the region's start, clamped so no empty gap
            // opens inside the view. In the same example, -0.5 * 1000 * 1.469 gives -734. The
            // allowed range is [-(1469 - 640), 0] = [-829, 0], so the margin stays -734.
            assertEquals((-0.5f * 1000 * scale).toInt().coerceIn(-(width - w.toInt()), 0), leftMargin)
            assertEquals((-0.52f * 1000 * scale).toInt().coerceIn(-(height - h.toInt()), 0), topMargin)
        }

        activity.topBar.findViewWithContentDescription("下载").performClick()
        assertEquals("已添加到下载队列", ShadowToast.getTextOfLatestToast())
        // single() fails unless exactly one download is queued. Its source URL is the server root,
        // not the stream path with its key and auth.
        DownloadManager.downloads.value.single().run {
            assertEquals("20261212_080000.mp4", fileName)
            assertEquals("全景视频", typeDir)
            assertEquals(server.url("/").toString(), sourceUrl)
        }
    }

    /**
     * Searches the whole subtree by content description. single() makes both a missing match and a
     * duplicate match fail.
     */
    private fun View.findViewWithContentDescription(text: String): View {
        val found = ArrayList<View>()
        findViewsWithText(found, text, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        return found.single()
    }

    @Test
    fun sentryGlesPlayerStartsItsPlayerOnTheRendererAndPreviewsSelectRegions() {
        // Video type 0 with split mode 1 routes to the sentry GLES player. This launch passes the
        // key "k1", which the panoramic launches leave null.
        val intent = PlayerLaunch.fromVideoList(SentryGlesPlayerActivity::class.java, 0, url, "20261212_080000", "k1", 0, 0)
        val activity = start(SentryGlesPlayerActivity::class.java, intent)
        Screens.settle(1000)
        // After the longer settle, the renderer reports four videos and its texture renderer has
        // created the surface that the player draws into.
        assertEquals(4, activity.renderer.videoCount)
        assertNotNull(activity.renderer.textureRenderer!!.surface)
        assertEquals(url, activity.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())

        // The preview buttons are looked up through the window's decor view, not the top bar.
        // Preview 3 selects layout index 3.
        activity.window.decorView.findViewWithContentDescription("预览3").performClick()
        assertEquals(3, activity.renderer.layoutIndex)
    }

    @Test
    fun panoramaGlesPlayerStartsItsPlayerWithFivePreviews() {
        val intent = PlayerLaunch.fromVideoList(PanoramaGlesPlayerActivity::class.java, 1, url, "20261212_080000", null, 0, 0)
        val activity = start(PanoramaGlesPlayerActivity::class.java, intent)
        Screens.settle(1000)
        assertEquals(5, activity.multiRenderer.videoCount)
        assertEquals(url, activity.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())

        activity.window.decorView.findViewWithContentDescription("预览2").performClick()
        // In the panoramic GLES player, preview 2 maps to layout index 6. The label numbers do not
        // equal the layout indexes there.
        assertEquals(6, activity.multiRenderer.layoutIndex)
    }
}
