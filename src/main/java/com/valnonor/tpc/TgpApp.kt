/*
 * Lays out the root screen as a navigation graph that fills the window, with a bottom tab bar
 * overlaid along its lower edge. TgpApp reads the current route from the back stack. It uses that
 * route both to hide the bar on video screens and to mark which tab is selected. Tapping a tab
 * navigates through the same controller, which then changes that route.
 */
package com.valnonor.tpc

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import app.navigation.TcpNavGraph
import app.navigation.NavigationItems
import app.theme.Theme

/**
 * Draws one equally weighted tab for each entry of NavigationItems.ITEMS. A tab counts as selected
 * only when its route equals currentRoute exactly, so a null route selects none.
 */
@Composable
fun BottomNavigationBar(navController: NavHostController, currentRoute: String?) {
    val items = NavigationItems.ITEMS
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .background(Theme.surfaceColor()),
        verticalAlignment = Alignment.Top
    ) {
        items.forEach { item ->
            val selected = currentRoute == item.route
            // Each tab keeps its own remembered interaction source. It is passed with a null
            // indication, so taps show no ripple.
            val interactionSource = remember { MutableInteractionSource() }
            Column(
                modifier = Modifier
                    .weight(1f)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) {
                        // Tapping the tab that is already selected does nothing.
                        if (currentRoute != item.route) {
                            navController.navigate(item.route) {
                                // Pops back to the graph's start destination and saves the state
                                // of the popped screens, so restoreState can bring a tab back as
                                // it was left.
                                popUpTo(navController.graph.startDestinationId) {
                                    saveState = true
                                }
                                // launchSingleTop keeps a second copy of the target destination
                                // from being stacked on top of itself.
                                launchSingleTop = true
                                restoreState = true
                            }
                        }
                    }
                    .padding(top = 4.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(0.dp)
            ) {
                // Icon and label follow the same tint rule: primary when selected, the variant
                // colour otherwise.
                Icon(
                    imageVector = if (selected) item.selectedIcon else item.unselectedIcon,
                    contentDescription = item.label,
                    modifier = Modifier.size(22.dp),
                    tint = if (selected) Theme.primaryColor() else Theme.onSurfaceVariantColor()
                )
                Text(
                    text = item.label,
                    fontSize = 11.sp,
                    color = if (selected) Theme.primaryColor() else Theme.onSurfaceVariantColor()
                )
            }
        }
    }
}

@Composable
fun TgpApp(baseUrl: String) {
    val navController = rememberNavController()
    // Reading the entry as state makes this composable recompose on every navigation. Before any
    // destination exists, the route is null.
    val currentRoute = navController.currentBackStackEntryAsState().value?.destination?.route

    // Prefix checks also match routes that carry arguments after the base name. A null route
    // leaves the bar visible.
    val hideBottomNav = currentRoute?.startsWith("video_list") == true ||
            currentRoute?.startsWith("video_player") == true
    val showBottomNav = !hideBottomNav

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.backgroundColor())
    ) {
        TcpNavGraph(
            navController = navController,
            baseUrl = baseUrl.let { url -> if (url.endsWith("/")) url else "$url/" }
        )

        // The bar is drawn after the graph inside the same Box, so it sits on top of the screen
        // content rather than shrinking it. The inset padding raises it above the system
        // navigation bar.
        if (showBottomNav) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .windowInsetsPadding(WindowInsets.navigationBars)
            ) {
                BottomNavigationBar(navController, currentRoute)
            }
        }
    }
}
