/*
 * View model exposing the server URL as a read-only StateFlow over a mutable one that starts at a
 * local address; on creation it runs StateCombiner's combineStates in viewModelScope, so that work
 * is cancelled with the view model.
 */
package com.valnonor.tpc

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import app.prefs.flow.SettingsStore
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class MainViewModel @Inject constructor(
    val settingsStore: SettingsStore
) : ViewModel() {
    @JvmField
    val mutableServerUrl = MutableStateFlow("http://127.0.0.1:8988/")
    val serverUrl: StateFlow<String> = mutableServerUrl.asStateFlow()

    init {
        viewModelScope.launch {
            with(StateCombiner(this@MainViewModel)) { combineStates() }
        }
    }
}
