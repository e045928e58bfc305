/*
 * Shows a text label whose click runs FlagToggleAction(state, 6).
 */
package com.valnonor.tpc.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.Theme

internal class TextButtonLambda(
    private val state: MutableState<Any?>,
) {
    @Composable
    fun Content() {
        Text(
            text = "取消",
            modifier = Modifier
                .clickable(onClick = remember { FlagToggleAction(state, 6) })
                .padding(8.dp),
            color = Theme.onSurfaceVariantColor(),
        )
    }
}
