/*
 * Renders a 16 dp PlayArrow icon as composable content, tinted with the theme's primary color and
 * given a resume accessibility label.
 */
package com.valnonor.tpc.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.Theme

internal class PlayIconLambda {
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Icons.Default.PlayArrow,
            contentDescription = "恢复",
            modifier = Modifier.size(16.dp),
            tint = Theme.primaryColor
        )
    }
    companion object {
        @JvmField
        val INSTANCE: PlayIconLambda = PlayIconLambda()
    }
}
