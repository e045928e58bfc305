/*
 * Draws the panoramic tab and the card used for each date. panoramicScreen collects the view
 * model's UI state and shows exactly one of three views: a spinner, an error text, or the list of
 * date cards. Pull-to-refresh runs viewModel.refresh on a coroutine scope tied to this
 * composition. The list items come from ScreenContent, and dateGroupItem draws one card from a
 * date, a count and an optional cover.
 */
package com.valnonor.tpc.ui.screens.panoramic

import android.graphics.Bitmap
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import app.theme.Theme
import app.ui.screens.ScreenContent
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.valnonor.tpc.ui.screens.formatDateKey
import kotlinx.coroutines.launch

/**
 * The panoramic tab: a spinner while the dates load, the error text when the listing failed, and
 * otherwise the date cards (ScreenContent kind 2) under pull-to-refresh. A tap hands the date to
 * [onItemClick].
 */
@Composable
fun panoramicScreen(viewModel: PanoramicViewModel = hiltViewModel(), onItemClick: (String) -> Unit) {
    // Each new uiState value recomposes the screen, and every branch reads state.value afresh.
    val state = viewModel.uiState.collectAsState()
    // A refresh launched from this scope is cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()
    Box(modifier = Modifier.fillMaxSize().background(Theme.backgroundColor())) {
        // Branches are checked in order, so loading wins over an error. An error while groups
        // already exist falls through to the list, so a failed refresh keeps the old cards on
        // screen.
        when {
            state.value.isLoading -> CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = Theme.primaryColor()
            )
            // state.value is read again here and stays nullable, so the fallback text keeps the
            // argument a String.
            state.value.error != null && state.value.dateGroups.isEmpty() -> Text(
                text = state.value.error ?: "获取目录失败",
                color = Theme.onSurfaceVariantColor(),
                fontSize = 14.sp,
                modifier = Modifier.align(Alignment.Center).padding(24.dp)
            )
            else -> SwipeRefresh(
                state = rememberSwipeRefreshState(state.value.isRefreshing),
                onRefresh = { scope.launch { viewModel.refresh() } }
            ) {
                // isRefreshing also shows the pull spinner during refreshes started by EventHub
                // events, not only by a pull. ScreenContent gets the State holder with kind 2,
                // where the sentry tab passes 4.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(12.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    content = ScreenContent(state, viewModel, onItemClick, 2)
                )
            }
        }
    }
}

/** A date card: the cover of the date's first video, the date as yyyy-MM-dd and the number of videos. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun dateGroupItem(date: String, videoCount: Int, cover: Bitmap?, onClick: () -> Unit, onLongClick: () -> Unit) {
    // The same formatted text serves as the title and as the cover's content description.
    val shown = formatDateKey(date)
    Card(
        modifier = Modifier.fillMaxWidth().combinedClickable(onLongClick = onLongClick, onClick = onClick),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Theme.surfaceColor())
    ) {
        Row(modifier = Modifier.padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
            // The fixed 128×72 dp box with the divider colour stays visible as a placeholder when
            // there is no cover.
            Box(
                modifier = Modifier.size(128.dp, 72.dp).clip(RoundedCornerShape(8.dp)).background(Theme.dividerColor())
            ) {
                if (cover != null) {
                    // Crop fills the box while keeping the aspect ratio, cutting off whatever
                    // overflows.
                    Image(
                        bitmap = cover.asImageBitmap(),
                        contentDescription = shown,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.fillMaxSize()
                    )
                }
            }
            Column(modifier = Modifier.padding(start = 14.dp)) {
                Text(text = shown, color = Theme.onSurfaceColor(), fontSize = 16.sp)
                // For example, a videoCount of 3 shows as "3 个视频".
                Text(text = "$videoCount 个视频", color = Theme.onSurfaceVariantColor(), fontSize = 13.sp)
            }
        }
    }
}
