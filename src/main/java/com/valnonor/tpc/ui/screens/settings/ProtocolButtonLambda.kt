package com.valnonor.tpc.ui.screens.settings

import androidx.compose.runtime.Composable

class ProtocolButtonLambda(
    private val label: String,
    private val selected: Boolean,
    private val onClick: () -> Unit,
    private val changed: Int,
) {
    /**
     * Renders ProtocolButton with the stored label, selected flag and click action.
     */
    @Composable
    fun invoke() {
        ProtocolButton(label, selected, onClick)
    }
}
