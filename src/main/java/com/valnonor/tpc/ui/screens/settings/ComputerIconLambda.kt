/*
 * Draws the computer icon as a reusable composable, tinted with the theme's on-surface-variant
 * color and given no content description, so it is treated as decorative.
 */
package com.valnonor.tpc.ui.screens.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Computer
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.theme.Theme

object ComputerIconLambda : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            Icons.Default.Computer,
            contentDescription = null,
            tint = Theme.onSurfaceVariantColor()
        )
    }
}
