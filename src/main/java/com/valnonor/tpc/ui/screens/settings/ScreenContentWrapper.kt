/*
 * Picks which screen to compose from an integer type and casts the shared ViewModel to the class
 * that screen needs.
 */
package com.valnonor.tpc.ui.screens.settings

import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModel
import com.valnonor.tpc.ui.screens.status.StatusViewModel
import com.valnonor.tpc.ui.screens.status.StatusScreen

internal class ScreenContentWrapper(
    private val type: Int,
    private val viewModel: ViewModel,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // type 0 shows the settings screen, any other value the status screen
        when (type) {
            // The cast throws ClassCastException if the ViewModel does not match the type, so
            // callers must pair them correctly.
            0 -> SettingsScreen(
                model = viewModel as SettingsViewModel
            )

            else -> StatusScreen(
                viewModel = viewModel as StatusViewModel
            )
        }
    }
}
