/*
 * Pops back to the sentry route for mode 0 and to the panoramic route for any other mode. That
 * destination stays on the stack.
 */
package app.navigation

import androidx.navigation.NavHostController

class PopBackStackAction(
    private val mode: Int,
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        val route = if (mode == 0) SentryItem.SENTRY.route else PanoramicItem.PANORAMIC.route
        navController.popBackStack(route, inclusive = false)
    }
}
