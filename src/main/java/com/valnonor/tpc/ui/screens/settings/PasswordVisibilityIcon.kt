/*
 * Draws a clickable eye icon that flips a Boolean state owned by the caller, so a password field
 * reading the same MutableState recomposes as shown or hidden; nothing is saved.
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.Theme

@Composable
fun PasswordVisibilityIcon(passwordVisible: MutableState<Boolean>) {
	// While the password is visible the crossed-out icon is shown, and the description literals
	// follow the same condition.
	val imageVector = if (passwordVisible.value) Icons.Filled.VisibilityOff else Icons.Filled.Visibility
	val contentDescription = if (passwordVisible.value) {
		"\u9690\u85cf\u5bc6\u7801"
	} else {
		"\u663e\u793a\u5bc6\u7801"
	}
	val tint = Theme.onSurfaceVariantColor
	// Remembered so the same interaction source survives recomposition; with indication set to
	// null, a tap shows no ripple.
	val interactionSource = remember { MutableInteractionSource() }

	Icon(
		imageVector = imageVector,
		contentDescription = contentDescription,
		modifier = Modifier
			.size(20.dp)
			.clickable(
				interactionSource = interactionSource,
				indication = null,
				onClick = { passwordVisible.value = !passwordVisible.value }
			),
		tint = tint
	)
}
