/*
 * Composable that renders the fixed confirm-button label in white, for use as a button's content
 * slot.
 */
package com.valnonor.tpc.ui.screens.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object ConfirmTextLambda : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = "我知道了",
            color = Color.White
        )
    }
}
