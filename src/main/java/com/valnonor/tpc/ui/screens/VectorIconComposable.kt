package com.valnonor.tpc.ui.screens

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** Shim for Composable icon */
class VectorIconComposable(private val image: ImageVector, private val index: String?, private val tint: Color) {
    @Composable
    fun invoke() {
        // All three arguments are forwarded unchanged; nothing is computed here.
        Icon(image, index, tint = tint)
    }
}
