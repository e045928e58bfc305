/*
 * Draws a stateless eye icon whose glyph follows isVisible. A tap calls
 * viewModel.toggleUrlHidden(), and the new state reaches this icon only through a changed
 * isVisible on recomposition.
 */
package com.valnonor.tpc.ui.screens.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.Theme

/**
 * URL 可见性切换图标。
 *
 * @param isVisible     网址当前是否可见
 * @param viewModel     用于切换状态
 */
@Composable
private fun UrlVisibilityIcon(
    isVisible: Boolean,
    viewModel: SettingsViewModel
) {
    // The open eye means the URL is visible, which is the reverse of the password icon's mapping,
    // and the description names the action a tap performs.
    val imageVector = if (isVisible) Icons.Default.Visibility else Icons.Default.VisibilityOff
    val contentDescription = if (isVisible) "隐藏网址" else "显示网址"

    Icon(
        imageVector = imageVector,
        contentDescription = contentDescription,
        modifier = Modifier
            .size(20.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                // The click has no ripple, and the remembered interaction source stays the same
                // across recompositions.
                viewModel.toggleUrlHidden()
            },
        tint = Theme.onSurfaceVariantColor
    )
}
