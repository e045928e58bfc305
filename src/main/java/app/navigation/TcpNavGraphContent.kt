/*
 * Builds the sentry destination's content. Each time it composes, it sets the shared status source
 * to SENTINEL, logs, and shows the sentry screen. Item clicks on that screen go to a
 * SentryVideoListNavigator bound to navController.
 */
package app.navigation

import android.util.Log
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valnonor.tpc.ui.screens.sentry.sentryScreen
import app.download.CoverFetchManager
import app.download.StatusFlowHolder
import app.download.StatusSourceType

/**
 * This is a function rather than a value because the click handler needs navController. The status
 * source is written inside the composable body, so the write repeats whenever this content
 * recomposes.
 */
fun TcpNavGraphContent(
    navController: NavHostController
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val statusFlow = StatusFlowHolder.statusFlow
    val sourceType = StatusSourceType.SENTINEL
    StatusFlowHolder.statusFlow.value = sourceType
    val activeCount = CoverFetchManager.dateActiveCount
    Log.d("CoverFetchManager", "Switching to DATE_LIST screen")
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(bottom = 52.dp)
    ) {
        // A new SentryVideoListNavigator wrapping the same navController is created on each
        // composition.
        sentryScreen(
            onItemClick = SentryVideoListNavigator(navController)
        )
    }
}
