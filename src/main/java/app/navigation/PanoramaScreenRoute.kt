/*
 * Each composition sets the shared status flow to PANORAMA, reads CoverFetchManager's counter and
 * logs the switch. It then draws the panoramic screen above a 52 dp bottom gap. Tapping an item
 * goes through PanoramicVideoListNavigator.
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
import app.download.CoverFetchManager
import app.download.StatusFlowHolder
import app.download.StatusSourceType
import com.valnonor.tpc.ui.screens.panoramic.panoramicScreen

class PanoramaScreenRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // This write is not wrapped in an effect, so it runs on every recomposition, not only the
        // first.
        StatusFlowHolder.statusFlow.value = StatusSourceType.PANORAMA
        // Reading the counter makes sure CoverFetchManager is initialized
        CoverFetchManager.dateActiveCount
        Log.d("CoverFetchManager", "Switching to DATE_LIST screen")

        Box(modifier = Modifier.fillMaxSize().padding(bottom = 52.dp)) {
            panoramicScreen(
                onItemClick = PanoramicVideoListNavigator(navController)
            )
        }
    }
}
