package com.valnonor.tpc.ui.screens.settings

import app.theme.Theme

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

// Content of the clear-cache TextButton; the row scope is not used.
object ClearCacheTextLambda {
    @Composable
    operator fun invoke(scope: RowScope) {
        // Size is fixed at 14sp; only the colour comes from the theme.
        Text(text = "清空缓存", color = Theme.primaryColor(), fontSize = 14.sp)
    }
}
