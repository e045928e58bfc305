package com.valnonor.tpc.ui.screens.panoramic

import app.download.CachedPanoramicGroup
import app.download.EventHub
import app.download.VehicleStatusState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext
import androidx.lifecycle.viewModelScope
import sorting.SortComparator

/**
 * Refreshes the panoramic date groups each time EventHub emits an event.
 */
class CollectLatestContinuation(
    private val model: PanoramicViewModel,
) {

    /**
     * Suspends for as long as EventHub's flow is collected and returns only when that flow
     * completes.
     */
    suspend fun invoke() {
        EventHub.eventFlow.collectLatest {
            // The block only launches and returns, so a newer event starts a new refresh while
            // earlier ones keep running in viewModelScope.
            model.viewModelScope.launch {
                // Clears the error and sets isRefreshing before the IO work; the last step resets
                // isRefreshing.
                model.mutableUiState.value =
                    model.mutableUiState.value.copy(error = null, isRefreshing = true)
                withContext(Dispatchers.IO) {
                    model.repository.listVideoDirs(1)
                        .onSuccess { response ->
                            val dates = response.data.sortedWith(SortComparator(4)).distinct()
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
                                    semaphore.withPermit {
                                        val firstVideoKey = model.repository.listVideos(date, 1)
                                            .getOrNull()
                                            ?.let { videos ->
                                                videos.data.firstOrNull()?.fileKey
                                            }
                                        val count = model.repository.listVideos(date, 1)
                                            .getOrNull()?.data?.size ?: 0
                                        // Rebuilds the list from the current state and replaces
                                        // only this date's group, leaving the others' results
                                        // intact.
                                        model.mutableUiState.value =
                                            model.mutableUiState.value.copy(
                                                dateGroups = model.mutableUiState.value.dateGroups.map { group ->
                                                    if (group.date == date) {
                                                        group.copy(
                                                            videoCount = count,
                                                            firstVideoKey = firstVideoKey,
                                                        )
                                                    } else {
                                                        group
                                                    }
                                                },
                                                error = null,
                                            )
                                    }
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
                            // Replaces completedItems wholesale, so it always matches the filtered
                            // groups shown.
                            VehicleStatusState.completedItems.clear()
                            VehicleStatusState.completedItems.addAll(
                                groupsWithVideos.map { group ->
                                    CachedPanoramicGroup(
                                        date = group.date,
                                        videoCount = group.videoCount,
                                        firstVideoKey = group.firstVideoKey,
                                    )
                                }
                            )
                            VehicleStatusState.hasError = true
                        }
                        .onFailure { error ->
                            model.mutableUiState.value = model.mutableUiState.value.copy(
                                error = error.message ?: "获取目录失败"
                            )
                        }
                }
                // Runs after the work, whether the listing succeeded or failed.
                model.mutableUiState.value =
                    model.mutableUiState.value.copy(isRefreshing = false)
            }
        }
    }
}
