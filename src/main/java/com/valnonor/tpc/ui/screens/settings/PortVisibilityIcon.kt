/*
 * Draws the eye icon for the external port setting. The caller supplies the current visibility,
 * and a tap runs SettingsToggleAction with id 1, which flips externalPortHidden in the view model
 * state and saves it, so the icon changes once the caller reads the new state.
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

@Composable
fun PortVisibilityIcon(visible: Boolean, viewModel: SettingsViewModel) {
	// Here visible set to true shows the open-eye icon.
	val imageVector = if (visible) Icons.Filled.Visibility else Icons.Filled.VisibilityOff
	val contentDescription = if (visible) "隐藏端口" else "显示端口"
	val tint = Theme.onSurfaceVariantColor
	val interactionSource = remember { MutableInteractionSource() }

	Icon(
		imageVector = imageVector,
		contentDescription = contentDescription,
		modifier = Modifier
			.size(20.dp)
			.clickable(
				interactionSource = interactionSource,
				indication = null,
				onClick = SettingsToggleAction(viewModel, 1)
			),
		tint = tint
	)
}
