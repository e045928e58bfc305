/*
 * Holds the title, mode, click callbacks and change flags, so a SimpleTitleBar built from them can
 * be passed as content that takes no arguments.
 */
package com.valnonor.tpc.ui.screens.settings

import androidx.compose.runtime.Composable

class SettingsItemLambda(
    val title: String,
    val mode: Int,
    val onModeClick: Function0<Unit>,
    val onSaveClick: Function0<Unit>,
    val hasChanges: Boolean,
    val saveEnabled: Boolean
) {
    @Composable
    operator fun invoke() {
        SimpleTitleBar(
            this.title,
            this.mode,
            this.onModeClick,
            this.onSaveClick,
            this.hasChanges,
            this.saveEnabled
        )
    }
}
