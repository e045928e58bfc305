/*
 * Reads the "date" string and "videoType" int from the back-stack entry's arguments and shows the
 * video list for them, filling the screen. The same videoType decides which route back pops to and
 * which player a tapped video opens.
 */
package app.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valnonor.tpc.ui.screens.VideoListScreen

class DateVideoRoute(
    private val baseUrl: String,
    private val navController: NavHostController,
    private val context: Context
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val savedStateHandle = backStackEntry.arguments
        // A null argument bundle or a missing key gives an empty date and videoType 0, so back
        // then pops to the sentry route.
        val date = savedStateHandle?.getString("date") ?: ""
        val videoType = savedStateHandle?.getInt("videoType") ?: 0
        Box(modifier = Modifier.fillMaxSize()) {
            VideoListScreen(
                date = date,
                page = videoType,
                baseUrl = baseUrl,
                onBack = PopBackStackAction(mode = videoType, navController = navController),
                onVideoClick = VideoPlaybackLauncher(context, videoType)
            )
        }
    }
}
