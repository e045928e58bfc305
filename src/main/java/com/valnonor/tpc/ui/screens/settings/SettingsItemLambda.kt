package com.valnonor.tpc.ui.screens.settings

import androidx.compose.runtime.Composable

class SettingsItemLambda(
    val label: String,
    val value: Int,
    val leadingIcon: Function0<Unit>,
    val trailingIcon: Function0<Unit>,
    val enabled: Boolean,
    val checked: Boolean
) {
    @Composable
    operator fun invoke() {
        // Forwards every constructor field unchanged, in the same order, to SimpleTitleBar.
        SimpleTitleBar(
            this.label,
            this.value,
            this.leadingIcon,
            this.trailingIcon,
            this.enabled,
            this.checked
        )
    }
}
