/*
 * Renders an 18 dp Close icon as composable content, tinted with the theme's on-surface-variant
 * color and given a close accessibility label.
 */
package com.valnonor.tpc.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.Theme

internal class CloseIconLambda {
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "关闭",
            modifier = Modifier.size(18.dp),
            tint = Theme.onSurfaceVariantColor
        )
    }
    companion object {
        @JvmField
        val INSTANCE: CloseIconLambda = CloseIconLambda()
    }
}
