package com.valnonor.tpc

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.test.core.app.ApplicationProvider
import app.download.BitmapCache
import app.download.VehicleStatusState
import android.graphics.Bitmap
import android.util.Base64
import java.io.ByteArrayOutputStream
import app.prefs.flow.SettingsStore
import com.valnonor.tpc.ui.screens.VideoPlayerActivity
import com.valnonor.tpc.ui.screens.formatFileName
import com.valnonor.tpc.ui.screens.formatTime
import com.valnonor.tpc.ui.screens.storageDir
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The video list of a date, opened from a date card of either tab: rows, downloaded mark, refresh, filters, play and back. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VideoListTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val server = MockWebServer()
    private lateinit var activity: MainActivity
    private val t0 = 1_765_000_000_000L
    private var panoramicFiles = """[{"key":"v1","startTime":$t0,"endTime":${t0 + 65_000},"storage":1},{"key":"v2","startTime":${t0 + 100_000},"endTime":${t0 + 160_000},"storage":2}]"""
    private val sentryFiles = """[{"key":"s1","startTime":$t0,"endTime":${t0 + 30_000},"person":2},{"key":"s2","startTime":${t0 + 40_000},"endTime":${t0 + 70_000},"car":1},{"key":"s3","startTime":${t0 + 80_000},"endTime":${t0 + 90_000}}]"""

    private val cover = Base64.encodeToString(ByteArrayOutputStream().also {
        Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
    }.toByteArray(), Base64.NO_WRAP)

    @Before
    fun start() {
        VehicleStatusState.clearState()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl!!
                val sentry = url.queryParameter("type") == "0"
                return when (url.encodedPath) {
                    "/api/videoDirs" -> MockResponse().setBody("""["20261212"]""")
                    "/api/videoFiles" -> MockResponse().setBody(if (sentry) sentryFiles else panoramicFiles)
                    "/api/videoInfo" -> MockResponse().setBody("""{"cover":"$cover"}""")
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        server.start()
        val app = ApplicationProvider.getApplicationContext<Application>()
        Screens.pointAt(app, "127.0.0.1", server.port)
        runBlocking { SettingsStore(app).setPassword("p w") }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun stop() = server.shutdown()

    private fun waitFor(text: String) = compose.waitUntil(10_000) {
        Screens.settle(50)
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    private fun openDate(tab: String) {
        compose.onNodeWithText(tab).performClick()
        waitFor("2 个视频".takeIf { tab == "全景视频" } ?: "3 个视频")
        compose.onNodeWithText("2026-12-12").performClick()
        waitFor(formatTime(t0))
    }

    private fun shown(startTime: Long) = compose.onAllNodesWithText(formatTime(startTime)).fetchSemanticsNodes().isNotEmpty()

    /** Taps one of the filter bar's five icons, which come last among the clickables: ALL, PERSON, CAR, MOTION_G, MOTION_GYRO. */
    private fun filter(index: Int) {
        val clickables = compose.onAllNodes(hasClickAction())
        clickables[clickables.fetchSemanticsNodes().size - 5 + index].performClick()
        Screens.settle(200)
    }

    @Test
    fun panoramicDateListsItsVideosMarksDownloadedOnesRefreshesAndGoesBack() {
        val folder = storageDir(1, "20261212").apply { mkdirs() }
        java.io.File(folder, formatFileName(t0)).writeText("mp4")
        openDate("全景视频")
        compose.onNodeWithText("2026-12-12").assertExists()
        compose.onNodeWithText(formatTime(t0 + 65_000)).assertExists()
        compose.onNodeWithText("01:05").assertExists()
        assertEquals(1, compose.onAllNodesWithContentDescription("已下载").fetchSemanticsNodes().size)
        // each row's cover is fetched from /api/videoInfo and kept in the cover cache
        compose.waitUntil(10_000) { Screens.settle(50); BitmapCache.getFromMemory("v1") != null && BitmapCache.getFromMemory("v2") != null }

        // pull-to-refresh lists the date again; an empty answer shows the empty text
        panoramicFiles = "[]"
        compose.onNode(hasScrollAction()).performTouchInput { swipeDown() }
        waitFor("暂无视频")

        // the back arrow (the first clickable, the bottom bar is hidden here) returns to the panoramic tab
        compose.onAllNodes(hasClickAction())[0].performClick()
        waitFor("2 个视频")
        compose.onNodeWithText("全景视频").assertExists()
    }

    @Test
    fun sentryFilterKeepsTheVideosWhoseCountIsAboveZero() {
        openDate("哨兵视频")
        assertEquals(listOf(true, true, true), listOf(t0, t0 + 40_000, t0 + 80_000).map(::shown))
        filter(1) // PERSON
        assertEquals(listOf(true, false, false), listOf(t0, t0 + 40_000, t0 + 80_000).map(::shown))
        filter(2) // CAR
        assertEquals(listOf(false, true, false), listOf(t0, t0 + 40_000, t0 + 80_000).map(::shown))
        filter(3) // MOTION_G: none
        assertEquals(listOf(false, false, false), listOf(t0, t0 + 40_000, t0 + 80_000).map(::shown))
        filter(0) // ALL
        assertEquals(listOf(true, true, true), listOf(t0, t0 + 40_000, t0 + 80_000).map(::shown))
    }

    @Test
    fun aTapPlaysTheLocalCopyOrTheStreamWithTheAuth() {
        val folder = storageDir(0, "20261212").apply { mkdirs() }
        val local = java.io.File(folder, formatFileName(t0 + 40_000)).apply { writeText("mp4") }
        openDate("哨兵视频")
        compose.onNodeWithText(formatTime(t0)).performClick()
        var started: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, started.component!!.className)
        assertEquals("http://127.0.0.1:${server.port}/api/videoStream?key=s1&auth=p%20w", started.getStringExtra("video_url"))
        assertEquals(formatFileName(t0).removeSuffix(".mp4"), started.getStringExtra("video_title"))
        assertEquals("s1", started.getStringExtra("video_key"))
        assertEquals(2, started.getIntExtra("personCount", -1))
        assertEquals(t0 + 30_000, started.getLongExtra("end_time", 0))

        compose.onNodeWithText(formatTime(t0 + 40_000)).performClick()
        started = shadowOf(activity).nextStartedActivity
        assertEquals(local.absolutePath, started.getStringExtra("video_url"))
    }
}
