/*
 * Reads the stored password from the private tpc_settings preferences and passes it to onLoaded.
 * The log records only whether the password is empty, never its value.
 */
package com.valnonor.tpc.ui.screens

import android.content.Context
import android.util.Log

internal suspend fun loadPassword(viewModel: VideoListViewModel, onLoaded: (String) -> Unit) {
    val sp = viewModel.context.getSharedPreferences("tpc_settings", Context.MODE_PRIVATE)
    // A missing entry becomes the empty string.
    val password = sp.getString("password", "") ?: ""
    onLoaded(password)
    Log.d("VideoListScreen", "Password loaded: ${if (password.isEmpty()) "EMPTY" else "HAS_PASSWORD"}")
}
