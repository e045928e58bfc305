/*
 * Draws the lock icon as a shared composable with the on-surface-variant theme tint and no content
 * description, marking it decorative.
 */
package com.valnonor.tpc.ui.screens.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.theme.Theme

object LockIconLambda : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            Icons.Default.Lock,
            contentDescription = null,
            tint = Theme.onSurfaceVariantColor()
        )
    }
}
