/*
 * Exercises the settings tab inside MainActivity against a MockWebServer that lists one date
 * directory and one video file. Most tests save starting values into DataStore through
 * openSettings and drive the Compose UI by text and content description. They then poll both
 * DataStore, through stored, and the tpc_settings SharedPreferences until the expected values
 * appear, because saving happens asynchronously. Two tests build SettingsViewModel directly, one
 * to check concurrency validation and one to run a subnet scan. A class-wide ProxySelector sends
 * every non-loopback host to a closed port. stop settles pending work and clears
 * VehicleStatusState between tests.
 */
package com.valnonor.tpc.ui.screens.settings

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.cover.DplusRepository
import app.download.BitmapCache
import app.download.VehicleStatusState
import app.download.VideoPlaybackLogger
import app.prefs.flow.SettingsStore
import app.prefs.flow.dataStore
import com.valnonor.tpc.MainActivity
import com.valnonor.tpc.Screens
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.ServerSocket
import java.net.SocketAddress
import java.net.URI
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The settings tab "设置", reached through the app's bottom bar, with its real view model and stores. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Each test gets a fresh server. carServer can also build a second one with another date, as
     * the save test does.
     */
    private val server = carServer("20261210")
    /**
     * A getter, so every use reads the SharedPreferences again rather than holding an earlier
     * instance.
     */
    private val prefs get() = app.getSharedPreferences("tpc_settings", Context.MODE_PRIVATE)

    companion object {
        // Captured once when the class loads, so restoreProxies can reinstall it after the last
        // test.
        private val systemProxies = ProxySelector.getDefault()

        /** The speed test's internet host is sent to a closed loopback port, so it fails at once. */
        @BeforeClass
        @JvmStatic
        fun noInternet() {
            // Binding port 0 and closing the socket at once leaves a port that nothing listens on.
            // Connections proxied there are refused immediately.
            val closed = ServerSocket(0).use { it.localPort }
            ProxySelector.setDefault(object : ProxySelector() {
                // Loopback hosts bypass the proxy so the mock servers and the subnet scan stay
                // reachable.
                override fun select(uri: URI): List<Proxy> =
                    if (uri.host == "localhost" || uri.host.startsWith("127.")) listOf(Proxy.NO_PROXY)
                    else listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", closed)))

                // Left empty: a failed proxy connection is not reported anywhere.
                override fun connectFailed(uri: URI, sa: SocketAddress, ioe: IOException) {}
            })
        }

        @AfterClass
        @JvmStatic
        fun restoreProxies() = ProxySelector.setDefault(systemProxies)
    }

    /**
     * Lets the writes still queued on the main looper finish (the next test's looper drops them) and
     * empties the process-wide tab cache, which would otherwise outlive this test.
     */
    @After
    fun stop() {
        Screens.settle(1000)
        VehicleStatusState.clearState()
        server.shutdown()
    }

    private fun carServer(date: String) = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            // encodedPath excludes the query, so type, time and auth parameters do not affect
            // which response is chosen.
            override fun dispatch(request: RecordedRequest) = when (request.requestUrl!!.encodedPath) {
                "/api/videoDirs" -> MockResponse().setBody("""["$date"]""")
                "/api/videoFiles" -> MockResponse().setBody("""[{"key":"k1","startTime":1,"endTime":2}]""")
                else -> MockResponse().setResponseCode(404)
            }
        }
        start()
    }

    /**
     * Reads one snapshot of the DataStore. The result is null when the key was never written.
     */
    private fun stored(key: Preferences.Key<String>) = runBlocking { app.dataStore.data.first()[key] }

    /**
     * Each poll first settles queued main-looper work so coroutines can advance. compose.waitUntil
     * throws after 10 s.
     */
    private fun waitFor(text: String, substring: Boolean = false) = compose.waitUntil(10_000) {
        Screens.settle(50)
        compose.onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()
    }

    private fun waitUntil(check: () -> Boolean) = compose.waitUntil(10_000) { Screens.settle(50); check() }

    /**
     * Substring matching means any node containing the text counts as still present.
     */
    private fun gone(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isEmpty()

    /**
     * The node is scrolled into view before it is clicked.
     */
    private fun click(text: String): SemanticsNodeInteraction = compose.onNodeWithText(text).performScrollTo().performClick()

    /** Starts the app on the car server with [settings] saved, then opens the settings tab. */
    private fun openSettings(vararg settings: Preferences.Pair<*>, beforeTab: () -> Unit = {}) {
        // The address and the DataStore values are written before MainActivity is built, so the
        // tab's view model reads them on its first load.
        Screens.pointAt(app, "127.0.0.1", server.port)
        runBlocking { app.dataStore.edit { it.putAll(*settings) } }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor("设置")
        // Runs after the bottom bar appears but before the tab opens, so work done here is in
        // place when the tab first reads its data.
        beforeTab()
        compose.onNodeWithText("设置").performClick()
        // The port text appearing shows that the tab has loaded the saved settings.
        waitFor(server.port.toString())
    }

    private fun network(transport: Int) {
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(transport)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // The active network reports the given transport plus internet capability.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    @Test
    fun savedValuesFillTheFields() {
        // The cover concurrency limits are read from SharedPreferences, not DataStore.
        prefs.edit().putInt("date_cover_concurrent", 3).putInt("video_cover_concurrent", 7).commit()
        openSettings(
            SettingsStore.PASSWORD_KEY to "pw-in", SettingsStore.EXTERNAL_URL_KEY to "car.example",
            SettingsStore.EXTERNAL_PORT_KEY to "8443", SettingsStore.EXTERNAL_URL_HIDDEN_KEY to "true"
        )
        waitFor("127.0.0.1")
        // onNodeWithText fails on more than one match, so each value must be shown exactly once.
        listOf(server.port.toString(), "8443", "3", "7").forEach { compose.onNodeWithText(it).assertExists() }
        // the saved hidden flag masks the URL until its eye is tapped, and the tap is saved at once
        assertTrue(gone("car.example"))
        compose.onNodeWithContentDescription("显示网址").performScrollTo().performClick()
        waitFor("car.example")
        waitUntil { stored(SettingsStore.EXTERNAL_URL_HIDDEN_KEY) == "false" }
    }

    @Test
    fun internalPortIsCheckedAndBlankMeans8988() {
        openSettings(SettingsStore.PASSWORD_KEY to "pw-in")
        compose.onNodeWithText(server.port.toString()).performTextReplacement("0")
        // A port of 0 falls outside 1..65535 and shows the error. Clearing the field removes the
        // error.
        waitFor("端口号无效，请输入1-65535之间的数字")
        compose.onNodeWithText("0").performTextReplacement("")
        waitUntil { gone("端口号无效，请输入1-65535之间的数字") }
        // the password shows only with its eye
        assertTrue(gone("pw-in"))
        compose.onAllNodesWithContentDescription("显示密码")[0].performScrollTo().performClick()
        waitFor("pw-in")
        compose.onNodeWithContentDescription("保存设置").performClick()
        waitUntil { stored(SettingsStore.PORT_KEY) == "" }
        val repository = DplusRepository(OkHttpClient(), SettingsStore(app))
        // A blank stored port falls back to 8988, and the internal password is appended as auth.
        assertEquals("http://127.0.0.1:8988/api/x?auth=pw-in", runBlocking { repository.buildRequestUrl("/api/x", emptyMap()) })
    }

    @Test
    fun externalSectionSavesProtocolAndHideTogglesAtOnce() {
        openSettings(SettingsStore.EXTERNAL_URL_KEY to "car.example", SettingsStore.EXTERNAL_PASSWORD_KEY to "pw-ext")
        click("HTTPS")
        // Choosing HTTPS is written to both stores without pressing save.
        waitUntil { stored(SettingsStore.PROTOCOL_TYPE_KEY) == "1" && prefs.getInt("protocol_type", 0) == 1 }
        compose.onNodeWithContentDescription("隐藏网址").performScrollTo().performClick()
        waitUntil { gone("car.example") && stored(SettingsStore.EXTERNAL_URL_HIDDEN_KEY) == "true" }
        compose.onNodeWithContentDescription("隐藏端口").performScrollTo().performClick()
        waitUntil { stored(SettingsStore.EXTERNAL_PORT_HIDDEN_KEY) == "true" }
        assertTrue(gone("pw-ext"))
        // Index 1 is the second password eye, in the external section. Index 0, used above,
        // belongs to the internal password.
        compose.onAllNodesWithContentDescription("显示密码")[1].performScrollTo().performClick()
        waitFor("pw-ext")
    }

    @Test
    fun modeIconSwitchesTheUrlBuildersAndWarnsOnMobileData() {
        network(NetworkCapabilities.TRANSPORT_CELLULAR)
        openSettings(SettingsStore.EXTERNAL_URL_KEY to "https://127.0.0.1", SettingsStore.EXTERNAL_PORT_KEY to "9")
        compose.onNodeWithContentDescription("内网模式").performClick()
        waitFor("当前使用移动数据网络")
        waitUntil { stored(SettingsStore.CONNECTION_MODE_KEY) == "1" }
        val repository = DplusRepository(OkHttpClient(), SettingsStore(app))
        // In mode 1 the builder uses the external host and port 9. No external password is stored,
        // so the expected URL has no auth parameter.
        assertEquals("http://127.0.0.1:9/api/x", runBlocking { repository.buildRequestUrl("/api/x", emptyMap()) })
        compose.onNodeWithText("取消外网模式").performClick()
        waitUntil { gone("当前使用移动数据网络") && stored(SettingsStore.CONNECTION_MODE_KEY) == "0" }
        compose.onNodeWithContentDescription("内网模式").assertExists()
    }

    @Test
    fun playbackChoicesAndConcurrencyLimits() {
        openSettings()
        click("4分屏")
        click("不加载封面")
        click("分屏播放器")
        waitUntil {
            // These three choices reach SharedPreferences without pressing save.
            prefs.getInt("panorama_play_mode", 0) == 1 && prefs.getInt("mobile_network_load_cover", 1) == 0 &&
                prefs.getInt("new_split_mode", 0) == 1
        }
        // The first field showing "1" is the date cover limit. A value of 11 disables save, and 10
        // enables it again.
        compose.onAllNodesWithText("1")[0].performScrollTo().performTextReplacement("11")
        compose.onNodeWithContentDescription("保存设置").assertIsNotEnabled()
        compose.onNodeWithText("11").performTextReplacement("10")
        compose.onNodeWithContentDescription("保存设置").assertIsEnabled().performClick()
        // The DataStore copies of these choices, stored as strings, are polled only after save is
        // pressed.
        waitUntil { prefs.getInt("date_cover_concurrent", 0) == 10 && stored(SettingsStore.PANORAMA_PLAY_MODE_KEY) == "1" }
        assertEquals("1", stored(SettingsStore.NEW_SPLIT_MODE_KEY))
        assertEquals("0", stored(SettingsStore.MOBILE_NETWORK_LOAD_COVER_KEY))
    }

    @Test
    fun saveStoresTheDraftAndTheTabsReloadFromTheNewAddress() {
        val other = carServer("20261211")
        openSettings()
        compose.onNodeWithText(server.port.toString()).performTextReplacement(other.port.toString())
        // The space in the password is percent-encoded as %20 in the directory request checked
        // below.
        compose.onAllNodesWithText("密码（可选）")[0].performTextReplacement("p w")
        compose.onNodeWithContentDescription("保存设置").performClick()
        waitUntil {
            stored(SettingsStore.PORT_KEY) == other.port.toString() && prefs.getString("password", null) == "p w" &&
                prefs.getInt("video_cover_concurrent", 0) == 1
        }
        compose.onNodeWithText("哨兵视频").performClick()
        waitFor("2026-12-11")
        // takeRequest returns the first request the second server received: the directory listing
        // made when the tab reloads from the new address.
        assertEquals("/api/videoDirs?type=0&startTime=0&endTime=0&auth=p%20w", other.takeRequest().path)
        other.shutdown()
    }

    @Test
    fun saveRefusesConcurrencyOutsideOneToTen() {
        Screens.pointAt(app, "127.0.0.1", server.port)
        val model = SettingsViewModel(SettingsStore(app), DplusRepository(OkHttpClient(), SettingsStore(app)), app)
        // The model loads its state asynchronously, so the test waits for the saved port before
        // editing the fields.
        waitUntil { model.state.value.port == server.port.toString() }
        model.updateDateCoverConcurrency("0")
        // saveSettings returns an error message, and an empty string on success.
        assertEquals("日期封面并发数必须在1-10之间", model.saveSettings())
        model.updateDateCoverConcurrency("10")
        model.updateVideoCoverConcurrency("11")
        assertEquals("视频封面并发数必须在1-10之间", model.saveSettings())
        // "a5" ends up saved as 5, as the poll below expects.
        model.updateVideoCoverConcurrency("a5")
        assertEquals("", model.saveSettings())
        waitUntil { prefs.getInt("video_cover_concurrent", 0) == 5 && prefs.getInt("date_cover_concurrent", 0) == 10 }
    }

    @Test
    fun coverCacheSizeAndClear() {
        openSettings(beforeTab = { File(BitmapCache.diskCacheDir, "cover_k1").writeBytes(ByteArray(2048)) })
        // The 2048-byte cover file is reported as 2KB.
        waitFor("缓存有效期7天，占用存储空间约2KB")
        click("清除缓存")
        waitFor("缓存已清空")
        waitFor("缓存有效期7天，占用存储空间约0B")
        assertFalse(File(BitmapCache.diskCacheDir, "cover_k1").exists())
    }

    @Test
    fun subnetScanOnALoopbackPrefixFindsTheDeviceAndSelectsIt() = ServerSocket().use { device ->
        device.bind(InetSocketAddress("127.77.0.9", 8988))
        Screens.pointAt(app, "127.0.0.1", server.port)
        val model = SettingsViewModel(SettingsStore(app), DplusRepository(OkHttpClient(), SettingsStore(app)), app)
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent { SettingsScreen(model) }
        waitUntil { model.state.value.port == server.port.toString() }
        // Launched in the model's own scope so the scan runs while the test polls the UI.
        model.viewModelScope.launch { model.detectSubnet("127.77.0.1") }
        waitFor("发现设备 (1)")
        // Progress reads 100 once the scan has finished.
        assertEquals(100, model.state.value.scanProgress)
        click("127.77.0.9")
        waitUntil { model.state.value.ipAddress == "127.77.0.9" }
    }

    @Test
    fun networkStatusShowsTheTypeAndNoNetworkOnceLost() {
        network(NetworkCapabilities.TRANSPORT_WIFI)
        openSettings()
        waitFor("Wi-Fi")
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        // Calls onLost on every registered callback for the active network.
        shadowOf(cm).networkCallbacks.forEach { it.onLost(cm.activeNetwork!!) }
        waitFor("无网络")
    }

    @Test
    fun fiveQuickTapsOnTheVersionOpenTheLog() {
        // Logged before the tab opens, so the entry is already in the recent logs.
        VideoPlaybackLogger.logInfo("SettingsTest", "hello-log")
        openSettings()
        // The five clicks run back to back with no settling between them.
        repeat(5) { click("版本号: 1.3.0") }
        waitFor("hello-log", substring = true)
        compose.onNodeWithText("复制").performClick()
        val clip = app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertTrue(clip.getItemAt(0).text.contains("hello-log"))
        val fields = compose.onAllNodes(hasSetTextAction())
        // The last text field is the one filled here. A term that matches no line hides the logged
        // entry.
        fields[fields.fetchSemanticsNodes().size - 1].performTextReplacement("no-such-line")
        waitUntil { gone("hello-log") }
        compose.onNodeWithText("关闭").performClick()
        // Closing the dialog removes its "日志" text, and five more taps open it again.
        waitUntil { gone("日志") }
        repeat(5) { click("版本号: 1.3.0") }
        waitFor("hello-log", substring = true)
        compose.onNodeWithText("清空").performClick()
        waitUntil { gone("日志") }
        // Clearing from the dialog also empties the logger's recent-log list.
        assertTrue(VideoPlaybackLogger.getRecentLogs().isEmpty())
    }
}
