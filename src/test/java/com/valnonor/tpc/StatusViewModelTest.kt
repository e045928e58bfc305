/*
 * Checks that what one StatusViewModel hides, reorders and selects is what a second, freshly built
 * StatusViewModel starts with. viewModel clears VehicleStatusState, selects the vehicle source,
 * builds a model over new stores and waits until its first load has items and has stopped loading.
 * The server answers every request with the value "1". The first model goes through a list of
 * steps, each followed by 300 ms of settling so its save is written before the next step. A second
 * model then has to show the combined result.
 */
package com.valnonor.tpc

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.cover.DplusRepository
import app.download.StatusFlowHolder
import app.download.StatusSourceType
import app.download.VehicleStatusState
import app.prefs.flow.SettingsStore
import app.prefs.flow.StatusConfigStore
import com.valnonor.tpc.ui.screens.status.HiddenItemToggle
import com.valnonor.tpc.ui.screens.status.StatusViewModel
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** status_config.json: what one status view model hides, orders and selects, the next one starts with. */
@RunWith(RobolectricTestRunner::class)
class StatusViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = MockWebServer()

    @After
    fun stop() = server.shutdown()

    private fun viewModel(): StatusViewModel {
        VehicleStatusState.clearState()
        StatusFlowHolder.statusFlow.value = StatusSourceType.VEHICLE
        val settings = SettingsStore(app)
        // New SettingsStore and StatusConfigStore instances over the same app files, so only what
        // was saved carries over to the next model.
        val vm = StatusViewModel(DplusRepository(OkHttpClient(), settings), settings, StatusConfigStore(app))
        waitUntil { vm.uiStateFlow.value.statusItems.isNotEmpty() && !vm.uiStateFlow.value.isLoading }
        return vm
    }

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // Settles instead of sleeping, because the model's work needs the main looper to run.
        while (!condition() && System.currentTimeMillis() < end) Screens.settle(50)
        assertTrue(condition())
    }

    @Test
    fun hiddenItemsOrderAndThirdItemSurviveANewViewModel() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody("""{"success":true,"val":"1"}""")
        }
        server.start()
        Screens.pointAt(app, "127.0.0.1", server.port)
        val first = viewModel()
        // A lambda, so each step looks up items in the model's latest state rather than the state
        // at the time the list was built.
        val items = { first.uiStateFlow.value.statusItems.associateBy { it.name } }
        // each step's save finishes before the next one reads the file
        val steps = listOf<() -> Unit>(
            { HiddenItemToggle(first, 2)("里程") },
            { HiddenItemToggle(first, 2)("档位") },
            { first.reorder(items().getValue("档位"), 0) },
            { first.removeEntry(items().getValue("远程锁车状态")) },
            { first.selectStatusItem("里程") }
        )
        steps.forEach { it(); Screens.settle(300) }

        with(viewModel().uiStateFlow.value) {
            assertEquals("里程", thirdCardItem?.name)
            // 档位 moved to the front by reorder; 远程锁车状态 was removed yet stays in the order, now
            // second, and is listed as hidden below.
            assertEquals(listOf("档位"), regularItems.map { it.name })
            assertEquals(listOf("档位", "远程锁车状态", "里程"), orderedItems.take(3).map { it.name })
            assertTrue("远程锁车状态" in hiddenItemNames)
        }
    }
}
