package com.valnonor.tpc.ui.screens.panoramic

import app.download.PanoramicDateGroup as CachedPanoramicGroup
import app.download.EventHub
import app.download.PanoramicLoadStatus
import app.download.VehicleStatusState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

/**
 * Refreshes the panoramic date groups each time EventHub emits an event.
 */
class PanoramicEventCollector(
    private val model: PanoramicViewModel,
) {

    /**
     * Suspends for as long as EventHub's flow is collected and returns only when that flow
     * completes.
     */
    suspend fun invoke() {
        EventHub.eventFlow.collectLatest {
            // The refresh runs inside the block, so a newer event cancels one still running.
            model.refresh()
        }
    }
}

/**
 * Same load as on start, but flagged with isRefreshing instead of isLoading (EventHub events and
 * pull-to-refresh).
 */
internal suspend fun PanoramicViewModel.refresh() {
    val model = this
    // Clears the error and sets isRefreshing before the IO work; the last step resets
    // isRefreshing.
    model.mutableUiState.value =
        model.mutableUiState.value.copy(error = null, isRefreshing = true)
    withContext(Dispatchers.IO) {
        loadDirectory("1")
    }
    // Runs after the work, whether the listing succeeded or failed.
    model.mutableUiState.value =
        model.mutableUiState.value.copy(isRefreshing = false)
}

/**
 * Lists the date folders of [type], scans each date (loadFirstVideo) and keeps the dates that
 * hold videos, mirrored into VehicleStatusState.panoramicGroups.
 */
internal suspend fun PanoramicViewModel.loadDirectory(type: String) = coroutineScope {
    val model = this@loadDirectory
    model.repository.listVideoDirs(type.toInt())
        .onSuccess { response ->
            // A refresh that a newer event cancelled during the listing stops here.
            ensureActive()
            val dates = response.data.sortedWith(compareByDescending<String> { it }).distinct()
            // All groups appear at once with count 0 and no key, and the per-date
            // tasks fill them in later.
            model.mutableUiState.value = model.mutableUiState.value.copy(
                dateGroups = dates.map { date ->
                    PanoramicDateGroup(date, 0, null, null)
                },
                error = null,
            )
            // At most four dates are loaded at the same time
            val semaphore = Semaphore(4)
            dates.map { date ->
                async {
                    loadFirstVideo(semaphore, model, date)
                }
            }.awaitAll()
            // Runs only after every task finishes. A date whose listing failed
            // falls back to count 0 and is dropped here.
            val groupsWithVideos =
                model.mutableUiState.value.dateGroups.filter { group ->
                    group.videoCount > 0
                }
            model.mutableUiState.value = model.mutableUiState.value.copy(
                dateGroups = groupsWithVideos,
                error = null,
            )
            // Replaces panoramicGroups wholesale, so it always matches the filtered
            // groups shown.
            VehicleStatusState.panoramicGroups.clear()
            VehicleStatusState.panoramicGroups.addAll(
                groupsWithVideos.map { group ->
                    CachedPanoramicGroup(
                        group.date,
                        group.videoCount,
                        group.firstVideoKey,
                    )
                }
            )
            VehicleStatusState.panoramicCached = true
            VehicleStatusState.statusFlow.value =
                PanoramicLoadStatus("completed", VehicleStatusState.panoramicGroups.toList())
        }
        .onFailure { error ->
            model.mutableUiState.value = model.mutableUiState.value.copy(
                error = error.message ?: "获取目录失败"
            )
        }
}
