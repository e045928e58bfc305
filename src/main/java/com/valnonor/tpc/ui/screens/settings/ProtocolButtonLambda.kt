package com.valnonor.tpc.ui.screens.settings

import androidx.compose.runtime.Composable

class ProtocolButtonLambda(
    private val text: String,
    private val enabled: Boolean,
    private val content: () -> Unit,
    private val changed: Int,
) {
    /**
     * Renders ProtocolButton with the stored text, enabled flag and click action.
     */
    @Composable
    fun invoke() {
        ProtocolButton(text, enabled, content)
    }
}
