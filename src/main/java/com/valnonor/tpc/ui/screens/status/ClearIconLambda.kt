/*
 * Draws the clear icon at 20 dp with a fixed content description, as a composable that callers run
 * by invoking the object itself through its operator.
 */
package com.valnonor.tpc.ui.screens.status

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ClearIconLambda {
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Icons.Default.Clear,
            contentDescription = "清除",
            modifier = Modifier.size(20.dp)
        )
    }
}
