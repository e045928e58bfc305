/*
 * Shows the download manager screen above a 52 dp bottom gap. A tapped download goes to
 * VideoPlayerLauncher with kind 0, which casts the click arguments to a File, a title and a
 * panoramic flag, and opens a player.
 */
package app.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import com.valnonor.tpc.ui.screens.downloadManagerScreen

class MainRoute(private val context: Context) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        Box(modifier = Modifier.fillMaxSize().padding(bottom = 52.dp)) {
            downloadManagerScreen(
                onVideoClick = VideoPlayerLauncher(context = context, kind = 0)
            )
        }
    }
}
