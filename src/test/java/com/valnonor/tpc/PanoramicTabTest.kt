/*
 * Drives the running MainActivity's panoramic tab against a MockWebServer acting as the car
 * server, and checks which date cards the tab shows. Before each test, start clears
 * VehicleStatusState and installs a dispatcher that answers from the fields dirs and late plus a
 * generated cover. It then starts the server and writes its address into the settings with
 * Screens.pointAt, and only after that builds the activity, so the very first load reaches this
 * server. To make the tab load again, tests reassign dirs or late and then publish an EventHub
 * event from a background coroutine; waitFor polls the compose tree while Screens.settle keeps the
 * main looper running.
 */
package com.valnonor.tpc

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.util.Base64
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.download.EventHub
import app.download.PanoramicLoadStatus
import app.download.VehicleStatusState
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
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
import org.robolectric.annotation.GraphicsMode

/** The panoramic tab: type-1 dates from the car server, empty dates dropped, counts and covers, reload on a settings event. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PanoramicTabTest {
    /**
     * The empty rule does not launch anything itself; it finds the compose content of the activity
     * that start builds with Robolectric.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private val server = MockWebServer()
    /**
     * The dispatcher reads this on every type-1 listing, so reassigning it changes what the next
     * reload returns; the unsorted order lets the first test check the order the tab gives the
     * dates.
     */
    private var dirs = """["20261210","20261212","20261211"]"""
    /** When set, the next type-1 listing answers this, late. */
    @Volatile private var late: String? = null
    /**
     * Both fields are volatile because the server's dispatch thread writes them while the test
     * thread polls them.
     */
    @Volatile private var lateTaken = false

    @Before
    fun start() {
        VehicleStatusState.clearState()
        // A 64x36 all-red JPEG, base64 encoded into every /api/videoInfo answer so the app has a
        // real image to decode as a cover.
        val cover = ByteArrayOutputStream().also {
            Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.JPEG, 90, it)
        }.toByteArray()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl!!
                // A type-1 listing returns dirs (or late, once), and any other type returns an
                // empty array. Date 20261211 has no files, so its card should be dropped. Every
                // other date gets two files keyed p1-<dir> and p2-<dir>, and unknown paths get
                // 404.
                return when (url.encodedPath) {
                    "/api/videoDirs" -> if (url.queryParameter("type") == "1" && late != null) {
                        // late is cleared while the response is built, so only the first type-1
                        // listing after it is set is delayed by 1.5 s; lateTaken tells the test
                        // that this request has reached the server.
                        MockResponse().setBody(late!!).setHeadersDelay(1500, java.util.concurrent.TimeUnit.MILLISECONDS).also { late = null; lateTaken = true }
                    } else MockResponse().setBody(if (url.queryParameter("type") == "1") dirs else "[]")
                    "/api/videoFiles" -> MockResponse().setBody(when (url.queryParameter("dir")) {
                        "20261211" -> "[]"
                        else -> """[{"key":"p1-${url.queryParameter("dir")}","startTime":1,"endTime":2},{"key":"p2-${url.queryParameter("dir")}","startTime":3,"endTime":4}]"""
                    })
                    "/api/videoInfo" -> MockResponse().setBody("""{"cover":"${Base64.encodeToString(cover, Base64.NO_WRAP)}"}""")
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        server.start()
        val app = ApplicationProvider.getApplicationContext<Application>()
        Screens.pointAt(app, "127.0.0.1", server.port)
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @After
    fun stop() = server.shutdown()

    /**
     * compose.waitUntil alone does not advance Robolectric's paused main looper, so each poll
     * first runs Screens.settle; the wait fails after 10 s.
     */
    private fun waitFor(text: String) = compose.waitUntil(10_000) {
        Screens.settle(50)
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun listsTheDatesWithVideosWithCountAndCoverAndReloadsOnAnEvent() {
        compose.onNodeWithText("全景视频").performClick()
        waitFor("2026-12-12")
        compose.onNodeWithText("2026-12-10").assertExists()
        // 20261211 answered an empty file list, so no card may carry that date.
        assertEquals(0, compose.onAllNodesWithText("2026-12-11").fetchSemanticsNodes().size)
        assertEquals(2, compose.onAllNodesWithText("2 个视频").fetchSemanticsNodes().size)
        // The p2 keys, from the files with the later startTime, and 20261212 before 20261210 even
        // though dirs lists 20261210 first.
        assertEquals(listOf("p2-20261212", "p2-20261210"), VehicleStatusState.panoramicGroups.map { it.firstVideoKey })
        // a date's cover comes from /api/videoInfo (one date cover at a time by default, so whichever row asks first)
        compose.waitUntil(10_000) {
            Screens.settle(50)
            // A date's content description appearing is taken as its cover image being shown.
            listOf("2026-12-12", "2026-12-10").any { compose.onAllNodesWithContentDescription(it).fetchSemanticsNodes().isNotEmpty() }
        }

        // saving the settings publishes an event; the list is loaded again
        dirs = """["20261213"]"""
        // Published from an IO coroutine so the test thread stays free to drive the looper in
        // waitFor.
        GlobalScope.launch(Dispatchers.IO) { EventHub.publish() }
        waitFor("2026-12-13")
        // The old date must be gone, so a reload replaces the list rather than adding to it.
        assertEquals(0, compose.onAllNodesWithText("2026-12-12").fetchSemanticsNodes().size)
    }

    @Test
    fun aCompletedStatusWithNoDatesClearsTheList() {
        compose.onNodeWithText("全景视频").performClick()
        waitFor("2026-12-12")
        // No server call is involved: writing a completed status with no dates straight into the
        // shared flow must empty the tab.
        VehicleStatusState.statusFlow.value = PanoramicLoadStatus("completed", emptyList())
        compose.waitUntil(10_000) {
            Screens.settle(50)
            compose.onAllNodesWithText("2026-12-12").fetchSemanticsNodes().isEmpty()
        }
    }

    @Test
    fun aNewerReloadIsNotOverwrittenByAnOlderOne() {
        compose.onNodeWithText("全景视频").performClick()
        waitFor("2026-12-12")
        late = """["20261214"]"""
        // This reload gets the delayed answer 20261214; waiting for lateTaken ensures it is in
        // flight before the newer reload starts.
        GlobalScope.launch(Dispatchers.IO) { EventHub.publish() }
        compose.waitUntil(10_000) { Screens.settle(50); lateTaken }
        dirs = """["20261213"]"""
        GlobalScope.launch(Dispatchers.IO) { EventHub.publish() }
        waitFor("2026-12-13")
        // the older listing answers after the newer one and is dropped
        Screens.settle(2500)
        assertEquals(0, compose.onAllNodesWithText("2026-12-14").fetchSemanticsNodes().size)
        compose.onNodeWithText("2026-12-13").assertExists()
    }
}
