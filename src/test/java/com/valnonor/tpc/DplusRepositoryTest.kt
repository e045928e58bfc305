/*
 * Checks how DplusRepository turns stored settings into request URLs, using a MockWebServer and
 * the app's real DataStore. repository() clears the preferences, writes only the given keys and
 * builds a repository over a plain OkHttpClient. Resetting NetworkRequestManager before each test
 * keeps requests from waiting on another test's playback flag. Each test checks the path and query
 * that the server records, or the URL that buildRequestUrl returns.
 */
package com.valnonor.tpc

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import app.cover.DplusRepository
import app.download.NetworkRequestManager
import app.prefs.flow.SettingsStore
import app.prefs.flow.dataStore
import kotlinx.coroutines.runBlocking
import javax.net.ssl.SSLException
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The base URL and auth rules of the repository: internal and external mode, bad IP, bad port, token encoding. */
@RunWith(RobolectricTestRunner::class)
class DplusRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val server = MockWebServer()

    @After
    fun stop() = server.shutdown()

    @Before
    fun noVideoPlaying() = NetworkRequestManager.resetState()

    private fun repository(vararg settings: androidx.datastore.preferences.core.Preferences.Pair<*>): DplusRepository {
        // Clearing first keeps settings written by earlier tests out of this repository.
        runBlocking { context.dataStore.edit { prefs -> prefs.clear(); prefs.putAll(*settings) } }
        return DplusRepository(OkHttpClient(), SettingsStore(context))
    }

    @Test
    fun internalModeUsesIpPortAndEncodedPassword() = runBlocking {
        server.enqueue(MockResponse().setBody("""["20261210"]"""))
        val repo = repository(
            SettingsStore.IP_ADDRESS_KEY to "127.0.0.1", SettingsStore.PORT_KEY to server.port.toString(),
            SettingsStore.PASSWORD_KEY to "a b+c/é"
        )
        assertEquals(listOf("20261210"), repo.listVideoDirs(0).getOrThrow().data)
        // The password is percent-encoded: a space becomes %20, + becomes %2B, / becomes %2F, and
        // é becomes its UTF-8 bytes %C3%A9. The query keeps the order type, startTime, endTime,
        // auth.
        assertEquals(
            "/api/videoDirs?type=0&startTime=0&endTime=0&auth=a%20b%2Bc%2F%C3%A9",
            server.takeRequest().path
        )
    }

    @Test
    fun externalModeUsesUrlWithoutSchemePortAndExternalPassword() = runBlocking {
        // In external mode the request reaches the mock server at the external URL and port, and
        // auth uses the external password rather than the internal one.
        server.enqueue(MockResponse().setBody("""{"success":true,"val":"82"}"""))
        val repo = repository(
            SettingsStore.CONNECTION_MODE_KEY to "1", SettingsStore.PROTOCOL_TYPE_KEY to "0",
            SettingsStore.EXTERNAL_URL_KEY to "http://127.0.0.1", SettingsStore.EXTERNAL_PORT_KEY to server.port.toString(),
            SettingsStore.EXTERNAL_PASSWORD_KEY to "ext", SettingsStore.PASSWORD_KEY to "internal"
        )
        assertEquals("82", repo.queryStatusValue("电量百分比", quiet = true).getOrThrow().value)
        // The name parameter is the UTF-8 percent-encoding of the status name passed in.
        assertEquals(
            "/api/getVal?name=%E7%94%B5%E9%87%8F%E7%99%BE%E5%88%86%E6%AF%94&status=true&auth=ext",
            server.takeRequest().path
        )
    }

    @Test
    fun badIpFailsWithoutARequestAndBadPortFallsBackTo8988() = runBlocking {
        // An address with three parts is rejected before any request is made, as the request count
        // of 0 shows.
        val badIp = repository(SettingsStore.IP_ADDRESS_KEY to "192.168.1").listVideoDirs(0)
        assertEquals("请先在设置中配置正确的IP地址", badIp.exceptionOrNull()!!.message)
        assertEquals(0, server.requestCount)

        val badPort = repository(SettingsStore.IP_ADDRESS_KEY to "127.0.0.1", SettingsStore.PORT_KEY to "70000")
        // Port 70000 is above 65535, so the URL uses the fallback port 8988.
        assertEquals("http://127.0.0.1:8988/api/videoDirs?type=0", badPort.buildRequestUrl("/api/videoDirs", mapOf("type" to 0)))
    }

    @Test
    fun anEmptyTokenDoesNotKeepAStaleAddressAlive() = runBlocking {
        val repo = repository(SettingsStore.IP_ADDRESS_KEY to "127.0.0.1", SettingsStore.PORT_KEY to "1111")
        assertEquals("http://127.0.0.1:1111/a", repo.buildRequestUrl("/a", emptyMap()))
        // The stored port changes, but the repository keeps its cached address until the cache
        // ages out.
        context.dataStore.edit { it[SettingsStore.PORT_KEY] = "2222" }
        // 25 s on, the address is still cached; 35 s after it was read it is read again
        val read = DplusRepository::class.java.getDeclaredField("cacheTimestamp").apply { isAccessible = true }
        // Moving cacheTimestamp back by millis stands in for time passing, without the test having
        // to sleep.
        fun later(millis: Long) = read.setLong(repo, read.getLong(repo) - millis)
        later(25_000)
        assertEquals("http://127.0.0.1:1111/a", repo.buildRequestUrl("/a", emptyMap()))
        later(10_000)
        assertEquals("http://127.0.0.1:2222/a", repo.buildRequestUrl("/a", emptyMap()))
    }

    @Test
    fun theAppsClientRefusesAnUntrustedCertificate() {
        // A self-signed certificate for localhost that the app's trust store does not hold.
        val certificate = HeldCertificate.Builder().addSubjectAlternativeName("localhost").build()
        server.useHttps(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false)
        server.enqueue(MockResponse().setBody("ok"))
        val client = HttpClientProvider.provideOkHttpClient(context)
        assertThrows(SSLException::class.java) {
            // The host is rewritten to localhost to match the certificate's name, so an untrusted
            // issuer is the only reason for the handshake to fail.
            client.newCall(Request.Builder().url(server.url("/").newBuilder().host("localhost").build()).build()).execute()
        }
    }

    @Test
    fun emptyExternalUrlIsRefused() = runBlocking {
        // An empty external URL fails with a message asking the user to configure the external
        // address.
        val result = repository(SettingsStore.CONNECTION_MODE_KEY to "1", SettingsStore.EXTERNAL_URL_KEY to "").listVideoDirs(1)
        assertEquals("请先在设置中配置外网地址", result.exceptionOrNull()!!.message)
    }
}
