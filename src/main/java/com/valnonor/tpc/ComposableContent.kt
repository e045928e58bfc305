/*
 * Root composable lambdas: ThemedContent wraps the surface in the app theme, and ViewModelContent,
 * hosted by that surface, collects the view model's server URL and recomposes TgpApp when it
 * changes.
 */
package com.valnonor.tpc

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import app.theme.TPCTheme

internal object ComposableContent {
    val ThemedContent: @Composable () -> Unit = {
        TPCTheme(ScaffoldContent.instance)
    }

    val ViewModelContent: @Composable () -> Unit = {
        val viewModel = hiltViewModel<MainViewModel>()
        val url by viewModel.serverUrl.collectAsState()
        TgpApp(url)
    }
}
