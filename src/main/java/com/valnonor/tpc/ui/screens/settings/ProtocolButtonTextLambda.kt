package com.valnonor.tpc.ui.screens.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.Theme

class ProtocolButtonTextLambda(
    private val selected: Boolean,
    private val text: String,
) {
    @Composable
    fun invoke() {
        // Selected text uses the theme's primary color and other text the on-surface color. Size
        // and weight stay the same, so state shows only through color.
        val color = if (selected) Theme.primaryColor() else Theme.onSurfaceColor()
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 6.dp),
            color = color,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}
