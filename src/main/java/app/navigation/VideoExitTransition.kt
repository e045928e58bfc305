/*
 * Chooses the exit animation from the destination being navigated to. It slides forward out only
 * when that route starts with video_list or video_player.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

object VideoExitTransition : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, ExitTransition> {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        val route = scope.targetState.destination.route
        // A null target route fails both checks and gives ExitTransition.None.
        return if (route?.startsWith("video_list") ==
            true || route?.startsWith("video_player") == true) exitSlideForward else
            ExitTransition.None
    }
}
