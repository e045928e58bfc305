/*
 * Chooses the enter animation from the destination being navigated to. It uses a forward slide for
 * routes starting with video_list or video_player, otherwise none.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

object VideoEnterTransition : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, EnterTransition> {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        val route = scope.targetState.destination.route
        // The `?.startsWith(...) == true` form makes a null route count as false.
        return if (route?.startsWith("video_list") ==
            true || route?.startsWith("video_player") == true) enterSlideForward else EnterTransition.None
    }
}
