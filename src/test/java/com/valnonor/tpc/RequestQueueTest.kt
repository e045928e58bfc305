/*
 * Exercises NetworkRequestManager's rules for playback requests and CoverFetchManager's limit on
 * concurrent video cover fetches. The mock server records every path it receives in seen and holds
 * /hold* and /play1 on the single latch holds. Requests go through enqueue, whose callback appends
 * the path and the message of each failure to failures. Queue state is reset before and after each
 * test, and @After opens the latch first, so a test that fails midway leaves no server thread
 * blocked and no queued work for the next test.
 */
package com.valnonor.tpc

import app.download.CoverFetchManager
import app.download.NetworkRequestManager
import app.download.RequestType
import java.io.IOException
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The request queue's playback rules and the video cover limit. */
@RunWith(RobolectricTestRunner::class)
class RequestQueueTest {
    private val server = MockWebServer()
    private val client = OkHttpClient()
    /**
     * One latch gates every held path, so a single countDown releases them all; await gives up
     * after 10 s so dispatch cannot block forever.
     */
    private val holds = CountDownLatch(1)
    /**
     * Both lists are synchronized because server threads and OkHttp callback threads append while
     * the test thread reads.
     */
    private val seen: MutableList<String> = Collections.synchronizedList(mutableListOf())
    private val failures: MutableList<String> = Collections.synchronizedList(mutableListOf())

    @Before
    fun start() {
        NetworkRequestManager.resetState()
        // /hold* and /play1 answer only once the test lets them
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                seen += request.path!!
                // Blocking inside dispatch keeps the call open on the client side, so the request
                // counts as running in the queue.
                if (request.path!!.startsWith("/hold") || request.path == "/play1") holds.await(10, TimeUnit.SECONDS)
                return MockResponse().setBody("ok")
            }
        }
        server.start()
    }

    @After
    fun stop() {
        holds.countDown()
        NetworkRequestManager.resetState()
        server.shutdown()
    }

    private fun enqueue(path: String, type: RequestType = RequestType.OTHER) =
        NetworkRequestManager.enqueueRequest(client, Request.Builder().url(server.url(path)).build(), type, path, object : Callback {
            override fun onFailure(call: Call, e: IOException) { failures += "$path ${e.message}" }
            override fun onResponse(call: Call, response: Response) = response.close()
        })

    /**
     * Polls every 20 ms for up to 10 s, then asserts, so a timeout shows up as a test failure
     * rather than a hang.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(condition())
    }

    @Test
    fun aPlaybackHoldsBackWaitingRequestsAndAWaitingPlaybackStartsOnce() {
        enqueue("/hold1")
        enqueue("/hold2")
        // Both held requests have reached the server and are running before /wait is queued behind
        // them.
        waitUntil { seen.size == 2 }
        enqueue("/wait")
        // the playback cancels both requests; the one waiting stays queued while it runs
        enqueue("/play1", RequestType.VIDEO_PLAYBACK)
        waitUntil { "/play1" in seen }
        // The pause gives the queue time to start /wait if it were going to.
        Thread.sleep(300)
        assertFalse("/wait" in seen)

        // a second playback waits; when the first ends it starts once, cancelling what runs beside it
        enqueue("/play2", RequestType.VIDEO_PLAYBACK)
        enqueue("/hold3")
        waitUntil { "/hold3" in seen }
        // Releasing the latch lets /play1 finish, which must start the waiting /play2.
        holds.countDown()
        waitUntil { "/play2" in seen }
        Thread.sleep(300)
        // A count of exactly one proves /play2 was started once, not once per event that could
        // trigger it.
        assertEquals(1, seen.count { it == "/play2" })
    }

    @Test
    fun requestsThatAPlayingVideoTurnsAwayAreToldSo() {
        enqueue("/hold1")
        enqueue("/hold2")
        waitUntil { seen.size == 2 }
        enqueue("/wait")
        // Playback is marked as started directly, with no playback request going through the
        // queue.
        NetworkRequestManager.onVideoPlaybackStarted()
        enqueue("/late")
        // Four failures are expected, but only the two whose message mentions 视频 are checked;
        // sorting makes the check independent of callback order.
        waitUntil { failures.size == 4 }
        assertEquals(listOf("/late 请求已暂停：视频正在播放", "/wait 请求已暂停：视频正在播放"), failures.filter { "视频" in it }.sorted())
        assertFalse("/wait" in seen || "/late" in seen)
    }

    @Test
    fun videoCoverFetchesOverTheLimitOfOneWaitTheirTurn() {
        val running = AtomicInteger()
        val most = AtomicInteger()
        val ran: MutableList<String> = Collections.synchronizedList(mutableListOf())
        val videoGate = CompletableDeferred<Unit>()
        (1..3).forEach { key ->
            CoverFetchManager.fetchVideoCover("v$key") {
                // accumulateAndGet with maxOf keeps the highest number of blocks seen running at
                // the same time.
                most.accumulateAndGet(running.incrementAndGet(), ::maxOf)
                ran += "v$key"
                videoGate.await()
                running.decrementAndGet()
            }
        }
        Thread.sleep(300)
        videoGate.complete(Unit)
        waitUntil { ran.size == 3 && running.get() == 0 }
        // A peak of 1 means no two cover fetches ever ran together, and the order v1, v2, v3 means
        // they ran in the order they were asked for.
        assertEquals(1, most.get())
        assertEquals(listOf("v1", "v2", "v3"), ran.toList())
    }
}
