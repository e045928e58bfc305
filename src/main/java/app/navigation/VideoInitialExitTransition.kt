/*
 * Chooses an exit animation based on the screen being left. It slides backward out when that route
 * starts with video_list or video_player, otherwise none.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

object VideoInitialExitTransition : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, ExitTransition> {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        // This reads initialState, and a null route yields ExitTransition.None.
        val route = scope.initialState.destination.route
        return if (route?.startsWith("video_list") ==
            true || route?.startsWith("video_player") == true) exitSlideBackward else
            ExitTransition.None
    }
}
