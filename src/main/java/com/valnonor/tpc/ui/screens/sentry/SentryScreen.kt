package com.valnonor.tpc.ui.screens.sentry

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import app.theme.Theme
import app.ui.screens.ScreenContent
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import kotlinx.coroutines.launch

/**
 * The sentry tab: a spinner while the dates load, the error text when the listing failed, and
 * otherwise the date cards (ScreenContent kind 4) under pull-to-refresh. A tap hands the date to [onItemClick].
 */
@Composable
fun sentryScreen(viewModel: SentryViewModel = hiltViewModel(), onItemClick: (String) -> Unit) {
    val stateHolder = viewModel.state.collectAsState()
    val state by stateHolder
    val scope = rememberCoroutineScope()
    Box(modifier = Modifier.fillMaxSize().background(Theme.backgroundColor())) {
        when {
            state.isLoading -> CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = Theme.primaryColor()
            )
            state.error != null && state.dateGroups.isEmpty() -> Text(
                text = state.error ?: "获取目录失败",
                color = Theme.onSurfaceVariantColor(),
                fontSize = 14.sp,
                modifier = Modifier.align(Alignment.Center).padding(24.dp)
            )
            else -> SwipeRefresh(
                state = rememberSwipeRefreshState(state.isRefreshing),
                onRefresh = { scope.launch { viewModel.runScan() } }
            ) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(12.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    content = ScreenContent(stateHolder, viewModel, onItemClick, 4)
                )
            }
        }
    }
}

/** A date card: the cover of the latest video, the date as yyyy-MM-dd and the number of videos (the panoramic card without its long press). */
@Composable
fun dateGroupItem(date: String, videoCount: Int, cover: Bitmap?, onClick: () -> Unit) =
    com.valnonor.tpc.ui.screens.panoramic.dateGroupItem(date, videoCount, cover, onClick, onLongClick = {})
