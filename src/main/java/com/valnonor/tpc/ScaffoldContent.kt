/*
 * Full-screen surface in the theme's background colour hosting the view-model content;
 * ThemedContent passes it into TPCTheme.
 */
package com.valnonor.tpc

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object ScaffoldContent {
    val instance: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
            content = ComposableContent.ViewModelContent
        )
    }
}
