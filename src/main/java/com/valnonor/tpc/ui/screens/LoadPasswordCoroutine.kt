package com.valnonor.tpc.ui.screens

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState

internal suspend fun loadPassword(model: VideoListViewModel, state: MutableState<String>) {
    val sp = model.appContext.getSharedPreferences("tpc_settings", Context.MODE_PRIVATE)
    // A missing key yields an empty string, never null.
    state.value = sp.getString("password", "") ?: ""
    // Only whether a password exists is logged, never its value.
    Log.d("VideoListScreen", "Password loaded: ${if (state.value.isEmpty()) "EMPTY" else "HAS_PASSWORD"}")
}
