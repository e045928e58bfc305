/*
 * Runs MainActivity's status tab against a MockWebServer that answers /api/getVal?name=… from the
 * values map and counts each name asked for in asked. Every test must call open first. It installs
 * the dispatcher (one that returns 500 when failing is set), starts the server and writes its
 * address into the settings. It then saves an optional StatusConfig, builds the activity, opens
 * the tab and waits for the battery line. Tests drive taps, swipes and text input, then check both
 * the screen and the StatusConfig saved through StatusConfigStore.
 */
package com.valnonor.tpc

import android.app.Application
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import app.download.VehicleStatusState
import app.prefs.flow.StatusConfig
import app.prefs.flow.StatusConfigStore
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The status tab of the running app, against a car server that answers /api/getVal. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp") // room for the pull-to-refresh gesture below the cards
class StatusTabTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val server = MockWebServer()
    /**
     * Concurrent because the dispatcher reads it on server threads while a test writes new values;
     * a name missing here is answered with an empty value.
     */
    private val values = ConcurrentHashMap(
        mapOf(
            "电量百分比" to "80", "油量百分比" to "35", "左前轮气压" to "2.5", "右前轮气压" to "2.6",
            "远程锁车状态" to "已锁车", "蓄电池电压" to "12.6", "哨兵状态" to "2", "WIFI状态" to "开"
        )
    )
    /**
     * One counter per name; a name with no entry was never requested.
     */
    private val asked = ConcurrentHashMap<String, AtomicInteger>()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter, so each read loads the stored config afresh and sees what the UI has saved since.
     */
    private val config get() = StatusConfigStore(app).loadConfig()

    @Before
    fun reset() = VehicleStatusState.clearState()

    @After
    fun stop() = server.shutdown()

    /** Starts the app against the server, optionally with a saved status config, and opens the status tab. */
    private fun open(saved: StatusConfig? = null, failing: Boolean = false) {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl!!
                // Any path other than /api/getVal gets an empty JSON array.
                if (url.encodedPath != "/api/getVal") return MockResponse().setBody("[]")
                if (failing) return MockResponse().setResponseCode(500)
                val name = url.queryParameter("name")!!
                asked.getOrPut(name) { AtomicInteger() }.incrementAndGet()
                return MockResponse().setBody(JSONObject(mapOf("success" to true, "val" to (values[name] ?: ""))).toString())
            }
        }
        server.start()
        Screens.pointAt(app, "127.0.0.1", server.port)
        // Saved before the activity is built, so the first load starts from this config.
        saved?.let { StatusConfigStore(app).saveConfig(it) }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        compose.onNodeWithText("车辆状态").performClick()
        // Matched as a substring because the value after 电量: differs between tests, for example
        // 80% or --%.
        waitFor("电量:", substring = true)
    }

    private fun waitFor(text: String, substring: Boolean = false) = compose.waitUntil(10_000) {
        Screens.settle(50)
        compose.onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()
    }

    private fun waitUntil(condition: () -> Boolean) = compose.waitUntil(10_000) { Screens.settle(50); condition() }

    @Test
    fun loadsTheOverviewAndItemsThenPullToRefreshReloads() {
        open()
        waitFor("电量: 80%")
        listOf("油量: 35%", "2.5", "2.6", "远程锁车状态", "蓄电池电压", "12.6").forEach { compose.onNodeWithText(it).assertExists() }
        // the overview and extra names are asked for; the first load hides the extras
        assertTrue(listOf("电源状态", "车速", "里程", "WIFI状态", "蓄电池电压").all { (asked[it]?.get() ?: 0) >= 1 })
        compose.onNodeWithText("已隐藏的状态项", substring = true).assertExists()
        // a refresh also asks for the visible items that have no value yet
        assertEquals(null, asked["远程锁车状态"])
        values["电量百分比"] = "79"
        // A downward swipe on the scrollable list is the pull-to-refresh gesture; the 800dp height
        // in @Config leaves room for it.
        compose.onNode(hasScrollAction()).performTouchInput { swipeDown() }
        waitFor("电量: 79%")
        waitFor("已锁车")
    }

    @Test
    fun theOverviewsThirdColumnPicksAnItemFromTheDrawerAndSavesIt() {
        open()
        waitFor("12.6")
        compose.onNodeWithText("蓄电池电压").performClick()
        waitFor("选择状态项")
        // The last scrollable node is the drawer's list; scrolling first brings 哨兵状态 into the tree
        // so it can be clicked.
        compose.onAllNodes(hasScrollAction()).onLast().performScrollToNode(hasText("哨兵状态"))
        compose.onNodeWithText("哨兵状态").performClick()
        // 哨兵状态 "2" is shown as its mode
        waitFor("探测模式")
        // The choice must also reach the saved config as the third card item.
        waitUntil { config.thirdCardItem == "哨兵状态" }
    }

    @Test
    fun tappingACardFetchesItAgainAndMakesItTheThirdItem() {
        open()
        compose.onNodeWithText("远程锁车状态").performClick()
        waitFor("已锁车")
        // Exactly one request, the one the tap caused, since the first load does not request this
        // item.
        assertEquals(1, asked.getValue("远程锁车状态").get())
        waitUntil { config.thirdCardItem == "远程锁车状态" }
    }

    @Test
    fun editModeHidesWithTheCrossAndReordersByLongPressAndDrag() {
        // a saved hidden set means the first load hides nothing else: 远程锁车状态, 里程, 档位, 充电枪插枪状态, ...
        open(StatusConfig(setOf("WIFI状态"), null, emptyList()))
        waitFor("档位")
        compose.onNodeWithContentDescription("编辑").performClick()
        // Index 1 is the second visible cross, which belongs to 里程 in the order listed above.
        compose.onAllNodesWithText("×")[1].performClick()
        waitUntil { "里程" in config.hiddenItems }
        val cell = with(compose.density) { 110.dp.toPx() }
        compose.onNodeWithText("档位").performTouchInput {
            down(center)
            advanceEventTime(1_000)
            // After a 1 s hold counts as a long press, four moves of a quarter of 110dp carry the
            // item one 110dp cell to the right.
            repeat(4) { moveBy(Offset(cell / 4, 0f)) }
            up()
        }
        waitUntil { config.itemOrder.indexOf("档位") == config.itemOrder.indexOf("充电枪插枪状态") + 1 }
        // The hidden item from the saved config must survive the edits.
        assertTrue("WIFI状态" in config.hiddenItems)
    }

    @Test
    fun theHiddenItemsCardSearchesAndRestores() {
        open()
        waitFor("已隐藏的状态项", substring = true)
        compose.onNodeWithText("已隐藏的状态项", substring = true).performClick()
        waitFor("搜索参数名")
        // zzz matches nothing; the lower-case wifi must still find WIFI状态.
        compose.onNode(hasSetTextAction()).performTextInput("zzz")
        waitFor("未找到匹配的项")
        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.onNode(hasSetTextAction()).performTextInput("wifi")
        waitFor("WIFI状态")
        compose.onNodeWithText("WIFI状态").performClick()
        // The isNotEmpty check stops a config that is still empty from passing the second
        // condition too early.
        waitUntil { config.hiddenItems.isNotEmpty() && "WIFI状态" !in config.hiddenItems }
        assertTrue("里程" in config.hiddenItems)
    }

    @Test
    fun aFailingServerShowsDashes() {
        open(failing = true)
        waitFor("电量: --%")
        compose.onNodeWithText("油量: --%").assertExists()
        // four tyres and the lock item ("获取失败"); the selected extra still says "下拉刷新"
        assertEquals(5, compose.onAllNodesWithText("--").fetchSemanticsNodes().size)
        compose.onNodeWithText("下拉刷新").assertExists()
    }
}
