package com.valnonor.tpc.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

/** Shim for Composable icon */
class VectorIconComposable(private val image: ImageVector, private val index: Int?, private val tint: Long) {
    @Composable
    fun invoke() {
        // All three arguments are forwarded unchanged; nothing is computed here.
        VectorIcon(image, index, tint)
    }
}
