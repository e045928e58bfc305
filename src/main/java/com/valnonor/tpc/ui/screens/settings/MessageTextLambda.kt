/*
 * Renders the current string of a shared MutableState as padded white 14sp text; because invoke
 * reads state.value, Compose recomposes this text whenever other code sets the state.
 */
package com.valnonor.tpc.ui.screens.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class MessageTextLambda(
    private val state: MutableState<String>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = state.value,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            fontSize = 14.sp,
            color = Color.White
        )
    }
}
