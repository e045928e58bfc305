/*
 * Chooses an enter animation based on the screen being left. It uses a backward slide when that
 * route starts with video_list or video_player, otherwise none.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

object VideoInitialEnterTransition : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, EnterTransition> {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        // This reads initialState, where VideoEnterTransition reads targetState.
        val route = scope.initialState.destination.route
        return if (route?.startsWith("video_list") ==
            true || route?.startsWith("video_player") == true) enterSlideBackward else EnterTransition.None
    }
}
