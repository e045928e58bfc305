/*
 * Draws the lock icon in the theme's on-surface-variant tint; the null content description marks
 * it as decorative for accessibility.
 */
package com.valnonor.tpc.ui.screens.settings

import app.theme.Theme

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

object LockIconLambda2 {
    @Composable
    operator fun invoke() {
        Icon(imageVector = Icons.Default.Lock, contentDescription = null, tint = Theme.onSurfaceVariantColor())
    }
}
