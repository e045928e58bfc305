/*
 * Checks ExoPlayer's OkHttp data source against a local MockWebServer. A shared helper opens a
 * DataSpec, drains it in 16-byte reads and compares the bytes received with the length that open
 * reported. One test covers a 206 partial answer and a server that replies 200 to a ranged
 * request. The other covers an error status, which surfaces as an exception carrying the status
 * code and the body. Each test enqueues its responses before making its requests, because
 * MockWebServer answers requests in the order the responses were queued.
 */
package com.valnonor.tpc.players

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.HttpDataSource
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The stand-in OkHttp data source ExoPlayer streams through: Range requests, servers that ignore Range, error statuses. */
@RunWith(RobolectricTestRunner::class)
class OkHttpDataSourceTest {
    /**
     * The server starts while the test instance is built, so each test gets its own port. The
     * After method shuts it down.
     */
    private val server = MockWebServer().apply { start() }
    private val source = OkHttpDataSource.Factory(OkHttpClient()).createDataSource()
    /**
     * Byte i holds the value i, so any slice shows exactly which offsets were delivered.
     */
    private val body = ByteArray(100) { it.toByte() }

    @After
    fun stop() = server.shutdown()

    private fun readAll(spec: DataSpec): ByteArray {
        // open returns the length the source expects. The assert at the end fails if the body
        // delivers more or fewer bytes than that.
        val length = source.open(spec)
        val out = java.io.ByteArrayOutputStream()
        val buf = ByteArray(16)
        while (true) {
            val n = source.read(buf, 0, buf.size)
            // read returns RESULT_END_OF_INPUT once the body is drained. Any other value is the
            // number of bytes written into buf.
            if (n == C.RESULT_END_OF_INPUT) break
            out.write(buf, 0, n)
        }
        source.close()
        assertEquals(out.size().toLong(), length)
        return out.toByteArray()
    }

    @Test
    fun readsTheRequestedRange() {
        val uri = Uri.parse(server.url("/api/videoStream?key=k1&auth=pw").toString())
        server.enqueue(MockResponse().setResponseCode(206).setBody(okio.Buffer().write(body.copyOfRange(10, 30))))
        assertEquals(body.copyOfRange(10, 30).toList(), readAll(DataSpec(uri, 10, 20)).toList())
        val request = server.takeRequest()
        // DataSpec(uri, 10, 20) asks for 20 bytes starting at offset 10. Range bounds are
        // inclusive, so the last byte is 10 + 20 - 1 = 29.
        assertEquals("bytes=10-29", request.getHeader("Range"))
        assertEquals("/api/videoStream?key=k1&auth=pw", request.path)

        // a server that ignores Range answers 200 with everything: the source skips to the position
        server.enqueue(MockResponse().setBody(okio.Buffer().write(body)))
        // LENGTH_UNSET gives an open-ended range. The 200 reply carries all 100 bytes, so the
        // source must drop the first 90 to return bytes 90..99.
        assertEquals(body.copyOfRange(90, 100).toList(), readAll(DataSpec(uri, 90, C.LENGTH_UNSET.toLong())).toList())
        assertEquals("bytes=90-", server.takeRequest().getHeader("Range"))
    }

    @Test
    fun anErrorStatusThrowsWithItsCode() {
        server.enqueue(MockResponse().setResponseCode(404).setBody("no such video"))
        try {
            source.open(DataSpec(Uri.parse(server.url("/api/videoStream?key=gone").toString())))
            // open throws before any read, so fail() runs only if the 404 is accepted.
            fail()
        } catch (e: HttpDataSource.InvalidResponseCodeException) {
            assertEquals(404, e.responseCode)
            assertEquals("no such video", String(e.responseBody))
        }
    }
}
