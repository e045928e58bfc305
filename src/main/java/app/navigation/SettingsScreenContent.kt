/*
 * Supplies the navigation destination content for the settings screen, which draws SettingsScreen
 * at full size inside a Box.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import com.valnonor.tpc.ui.screens.settings.SettingsScreen

/**
 * This is a lambda value with the AnimatedContentScope receiver that a destination expects. It
 * ignores the back-stack entry and reserves 52dp at the bottom.
 */
val SettingsScreenContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(bottom = 52.dp)
    ) {
        SettingsScreen()
    }
}
