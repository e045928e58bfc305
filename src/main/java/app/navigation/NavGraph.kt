/*
 * Hosts the app's navigation graph in a full-size container painted with the theme background,
 * starting at the SentryItem.SENTRY route. Four slide transitions are built once at top level and
 * handed to NavHost as lambdas. The route table comes from ScreenContent and is built inside
 * remember, so it is not rebuilt on every recomposition.
 */
package app.navigation

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import app.theme.themeBackgroundColor
import app.ui.screens.ScreenContent

// Horizontal slide transitions shared across routes
val enterSlideForward: EnterTransition = slideInHorizontally(
    initialOffsetX = { it },
    animationSpec = tween(350, easing = LinearEasing)
)

/**
 * Offsets are measured in pixels of the full width. On a screen 1080 px wide, forward navigation
 * slides the new screen in from x = 1080 to 0 while the old one moves from 0 to -1080, both
 * linearly over 350 ms.
 */
val exitSlideForward: ExitTransition = slideOutHorizontally(
    targetOffsetX = { -it },
    animationSpec = tween(350, easing = LinearEasing)
)

/**
 * This backward pair mirrors the forward one and is used when popping back: the returning screen
 * enters from the left edge and the top screen leaves to the right.
 */
val enterSlideBackward: EnterTransition = slideInHorizontally(
    initialOffsetX = { -it },
    animationSpec = tween(350, easing = LinearEasing)
)

val exitSlideBackward: ExitTransition = slideOutHorizontally(
    targetOffsetX = { it },
    animationSpec = tween(350, easing = LinearEasing)
)

/** Navigation host for the app's screens, with horizontal slide transitions. */
@Composable
fun TcpNavGraph(navController: NavHostController, baseUrl: String) {
    // The context is a key of remember along with navController and baseUrl, so a change to any of
    // the three builds the route table again.
    val context = LocalContext.current
    NavHost(
        navController = navController,
        startDestination = SentryItem.SENTRY.route,
        modifier = Modifier
            .fillMaxSize()
            .background(themeBackgroundColor()),
        enterTransition = { enterSlideForward },
        exitTransition = { exitSlideForward },
        popEnterTransition = { enterSlideBackward },
        popExitTransition = { exitSlideBackward },
        // The route table is ScreenContent kind 1.
        builder = remember(navController, context, baseUrl) { ScreenContent(navController, context, baseUrl, 1) }
    )
}
