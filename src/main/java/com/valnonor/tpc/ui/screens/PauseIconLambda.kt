/*
 * Renders a 16 dp Pause icon as composable content, tinted with the theme's on-surface-variant
 * color and given a pause accessibility label.
 */
package com.valnonor.tpc.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.Theme

internal class PauseIconLambda {
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Icons.Default.Pause,
            contentDescription = "暂停",
            modifier = Modifier.size(16.dp),
            tint = Theme.onSurfaceVariantColor
        )
    }
    companion object {
        @JvmField
        val INSTANCE: PauseIconLambda = PauseIconLambda()
    }
}
