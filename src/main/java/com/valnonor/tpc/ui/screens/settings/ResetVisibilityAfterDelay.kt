/*
 * Waits 2000 ms, then sets the state false; cancellation skips the reset.
 */
package com.valnonor.tpc.ui.screens.settings

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun resetVisibilityAfterDelay(visible: MutableState<Boolean>) {
    delay(2000L)
    visible.value = false
}
