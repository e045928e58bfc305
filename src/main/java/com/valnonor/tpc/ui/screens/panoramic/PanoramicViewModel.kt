/*
 * Keeps the panoramic screen state (date groups with count, first video key and cover, plus
 * loading and error fields) in a MutableStateFlow that is exposed read-only as uiState.
 * Construction fills the groups from VehicleStatusState's panoramic cache, or else loads directory
 * "1" on the IO dispatcher. It then starts two viewModelScope jobs: one runs
 * PanoramicEventCollector, and the other rebuilds the groups on each completed status.
 * setThumbnail and updateVideoInfo each rewrite the groups whose date matches.
 */
package com.valnonor.tpc.ui.screens.panoramic

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cover.DplusRepository
import app.download.BitmapCache
import app.download.VehicleStatusState
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

@HiltViewModel
class PanoramicViewModel @Inject constructor(
    val repository: DplusRepository,
    @ApplicationContext val context: android.content.Context
) : ViewModel() {

    /**
     * This is public and mutable, so code outside the class can write the state, as
     * updateVideoInfo does through the companion.
     */
    val mutableUiState = MutableStateFlow(PanoramicUiState(false, emptyList<PanoramicDateGroup>(), null, false))
    val uiState: StateFlow<PanoramicUiState> = mutableUiState.asStateFlow()

    init {
        // With the panoramic cache filled, groups come from it and no directory load
        // starts; a bitmap-cache miss leaves cover null.
        if (VehicleStatusState.panoramicCached) {
            // Use cached data from VehicleStatusState, including first video keys and thumbnails
            val cachedGroups: List<PanoramicDateGroup> = VehicleStatusState.panoramicGroups.map { item ->
                val thumb = item.firstVideoKey?.let { BitmapCache.getFromMemory(it) }
                // The cover comes from the memory cache only, so a null key or a cache miss gives
                // a null cover.
                PanoramicDateGroup(
                    item.date,
                    item.videoCount,
                    item.firstVideoKey,
                    thumb
                )
            }.toList()

            // This replaces the whole state, so on this path the loading and error fields keep
            // their initial values.
            mutableUiState.value = PanoramicUiState(false, cachedGroups, null, false)
        } else {
            // Load the date groups in the background
            viewModelScope.launch {
                // Marks the state as loading and clears any earlier error, while copy keeps the
                // current groups.
                mutableUiState.value = mutableUiState.value.copy(isLoading = true, error = null)
                // withContext suspends until loadDirectory returns, so the loading flag is cleared
                // only after the load.
                withContext(Dispatchers.IO) {
                    loadDirectory("1")
                }
                mutableUiState.value = mutableUiState.value.copy(isLoading = false)
            }
        }

        // Each EventHub event (settings saved) reloads the dates, on both paths.
        viewModelScope.launch {
            PanoramicEventCollector(this@PanoramicViewModel).invoke()
        }

        // Collect status updates from VehicleStatusState
        viewModelScope.launch {
            // collectLatest cancels the work for the previous status when a new one arrives, so an
            // older combine collection stops instead of overwriting newer groups.
            VehicleStatusState.statusFlow.collectLatest { status ->
                if (status.status == "completed" && status.panoramicGroups != null) {
                    // There is one single-value flow per group, and each reads the memory cache
                    // only when collected.
                    val thumbnailFlows = status.panoramicGroups.map { item ->
                        kotlinx.coroutines.flow.flow {
                            val thumb = item.firstVideoKey?.let { BitmapCache.getFromMemory(it) }
                            emit(thumb)
                        }
                    }

                    // combine of no flows emits nothing, so an empty list clears the groups here.
                    if (thumbnailFlows.isEmpty()) mutableUiState.value = PanoramicUiState(false, emptyList<PanoramicDateGroup>(), null, false)
                    // combine emits once every flow has emitted, and since each flow emits once,
                    // this collects once per status. Entry i belongs to group i; for example,
                    // three groups give three entries, with null for cache misses.
                    combine(thumbnailFlows) { thumbs ->
                        thumbs.withIndex()
                    }.collect { enumeratedList ->
                        val stableGroups = status.panoramicGroups.mapIndexed { index, item ->
                            PanoramicDateGroup(
                                item.date,
                                item.videoCount,
                                item.firstVideoKey,
                                enumeratedList.find { it.index == index }?.value
                            )
                        }
                        // This replaces the whole state, so covers set earlier by setThumbnail are
                        // swapped for cache lookups and the other fields return to their initial
                        // values.
                        mutableUiState.value = PanoramicUiState(false, stableGroups, null, false)
                    }
                }
            }
        }
    }

    /**
     * Every group with a matching date gets the bitmap, and null clears it. If no group matches,
     * the list is rebuilt unchanged. For example, with groups for dates a and d, calling with d
     * changes only the second.
     */
    fun setThumbnail(date: String, bitmap: Bitmap?) {
        val updated = mutableUiState.value.dateGroups.map { group ->
            if (group.date == date) {
                group.copy(cover = bitmap)
            } else {
                group
            }
        }.toList()
        mutableUiState.value = mutableUiState.value.copy(dateGroups = updated)
    }

    companion object {
        /**
         * Lives in the companion so outside callers (loadFirstVideo) can write the state; only count and
         * first key change, and the cover is kept.
         */
        fun updateVideoInfo(viewModel: PanoramicViewModel, date: String, videoCount: Int, firstVideoKey: String?) {
            // Matches by date as setThumbnail does, and changes the count and key on every match.
            val updated = viewModel.mutableUiState.value.dateGroups.map { group ->
                if (group.date == date) {
                    group.copy(
                        videoCount = videoCount,
                        firstVideoKey = firstVideoKey
                    )
                } else {
                    group
                }
            }.toList()
            viewModel.mutableUiState.value = viewModel.mutableUiState.value.copy(dateGroups = updated)
        }
    }
}
