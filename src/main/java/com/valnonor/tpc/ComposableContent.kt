package com.valnonor.tpc

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import theme.AppTheme

internal object ComposableContent {
    val PlaceholderContent: @Composable () -> Unit = {
        AppTheme(ScaffoldContent.instance)
    }

    val ViewModelContent: @Composable () -> Unit = {
        val viewModel = hiltViewModel<MainViewModel>()
        val url by viewModel.serverUrl.collectAsState()
        tgpApp(url)
    }
}
