/*
 * Holds the sentry screen's date groups as a state flow. On creation it either rebuilds the groups
 * from the VehicleStatusState cache or starts a directory load, and in both cases it also starts
 * observing signals. Covers and video counts that arrive later are merged into the group with the
 * matching date through setThumbnail and updateVideoInfo. Groups for other dates are left as they
 * are.
 */
package com.valnonor.tpc.ui.screens.sentry

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cover.DplusRepository
import app.download.BitmapCache
import app.download.VehicleStatusState
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class SentryViewModel @Inject constructor(
    val repository: DplusRepository,
    @ApplicationContext val context: Context
) : ViewModel() {
    
    /**
     * The only writable state: init and both update methods write here, and the UI reads it
     * through the read-only state below.
     */
    @JvmField
    val mutableState = MutableStateFlow(SentryUiState(false, emptyList(), null, false))
    val state: StateFlow<SentryUiState> = mutableState.asStateFlow()
    
    init {
        // While sentryCached is set, a snapshot of sentryGroups is used instead of a fresh load. toList
        // copies it, so later changes to sentryGroups don't touch this list.
        val cachedGroups = if (VehicleStatusState.sentryCached) {
            VehicleStatusState.sentryGroups.toList()
        } else {
            null
        }

        if (cachedGroups != null) {
            // A cover is filled only if its bitmap is already in the memory cache, and a date with
            // no first video key gets a null cover.
            mutableState.value = SentryUiState(
                false,
                cachedGroups.map { group ->
                    DateGroup(
                        group.date,
                        group.videoCount,
                        group.firstVideoKey,
                        group.firstVideoKey?.let { BitmapCache.getFromMemory(it) }
                    )
                },
                null,
                false
            )
        } else {
            viewModelScope.launch {
                loadDirectories()
            }
        }
        
        // Signal observation starts with or without a cache and is cancelled with viewModelScope
        // when the view model is cleared.
        viewModelScope.launch {
            observeSignals()
        }
    }
    
    fun setThumbnail(date: String, bitmap: Bitmap?) {
        // update makes the read-modify-write atomic: covers and scans arrive on several threads.
        mutableState.update { current -> current.copy(
            dateGroups = current.dateGroups.map { group ->
                if (group.date == date) {
                    // A null bitmap clears the cover.
                    group.copy(cover = bitmap)
                } else {
                    group
                }
            }
        ) }
    }

    /**
     * If no group has this date, the list is unchanged, and if two groups share the date, both are
     * updated.
     */
    fun updateVideoInfo(date: String, videoCount: Int, firstVideoKey: String?) {
        mutableState.update { current -> current.copy(
            dateGroups = current.dateGroups.map { group ->
                if (group.date == date) {
                    group.copy(
                        videoCount = videoCount,
                        firstVideoKey = firstVideoKey
                    )
                } else {
                    group
                }
            }
        ) }
    }
}
