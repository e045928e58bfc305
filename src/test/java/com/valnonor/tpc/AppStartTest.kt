/*
 * Boots MainActivity under Robolectric against a MockWebServer that stands in for the car server,
 * then checks the first screen through the Compose test rule. start() installs a dispatcher that
 * answers the directory listing with the response each test passes in and each file listing by its
 * dir parameter. It then points the app's settings at the server and only after that builds the
 * activity, so the first load already reaches the mock. waitForText polls the UI until a node with
 * the text exists.
 */
package com.valnonor.tpc

import android.app.Application
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The app starts under its real TPCApplication and Hilt, on the sentry tab, loading its dates from the car server. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val server = MockWebServer()

    @After
    fun stop() = server.shutdown()

    private fun start(dirs: MockResponse) {
        server.dispatcher = object : Dispatcher() {
            // One date folder gets an empty file list and every other folder gets two entries,
            // which lets the date-list test see which dates are hidden.
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.requestUrl!!.encodedPath) {
                "/api/videoDirs" -> dirs
                "/api/videoFiles" -> if (request.requestUrl!!.queryParameter("dir") == "20261211") MockResponse().setBody("[]")
                else MockResponse().setBody("""[{"key":"a1","startTime":1,"endTime":2},{"key":"a2","startTime":3,"endTime":4}]""")
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Checks that the test runs under the app's own Application class, so its Hilt setup is in
        // play, not Robolectric's default application.
        assertEquals(TPCApplication::class.java, app.javaClass)
        // This must come before the activity is built; otherwise the first listing would go to
        // whatever address the settings held.
        Screens.pointAt(app, "127.0.0.1", server.port)
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    /**
     * Polls for up to 10 s. Each poll first calls Screens.settle(50), then looks for any matching
     * node, whether or not it is displayed.
     */
    private fun waitForText(text: String, substring: Boolean = false) = compose.waitUntil(10_000) {
        Screens.settle(50)
        compose.onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun opensOnTheSentryTabWithTheServersDates() {
        // The server lists three folders out of order; the one whose file list is empty must not
        // show.
        start(MockResponse().setBody("""["20261210","20261212","20261211"]"""))
        waitForText("2026-12-12")
        listOf("哨兵视频", "全景视频", "车辆状态", "下载管理", "设置").forEach { compose.onNodeWithText(it).assertIsDisplayed() }
        compose.onNodeWithText("2026-12-10").assertIsDisplayed()
        // a date without videos is hidden
        assertEquals(0, compose.onAllNodesWithText("2026-12-11").fetchSemanticsNodes().size)
    }

    @Test
    fun aFailedDirectoryListingShowsItsError() {
        start(MockResponse().setResponseCode(500))
        // A substring match checks only that the status code appears, whatever message surrounds
        // it.
        waitForText("HTTP 500", substring = true)
    }
}
