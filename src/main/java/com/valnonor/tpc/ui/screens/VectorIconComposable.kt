package com.valnonor.tpc.ui.screens

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** One icon with its image, description and tint fixed. */
class VectorIconComposable(private val image: ImageVector, private val contentDescription: String?, private val tint: Color) {
    @Composable
    fun invoke() {
        // All three arguments are forwarded unchanged; nothing is computed here.
        Icon(image, contentDescription, tint = tint)
    }
}
