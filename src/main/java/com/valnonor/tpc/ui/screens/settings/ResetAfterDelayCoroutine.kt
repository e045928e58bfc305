/*
 * Clears the flag after three seconds; cancellation during the wait leaves it unchanged.
 */
package com.valnonor.tpc.ui.screens.settings

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun resetAfterDelay(state: MutableState<Boolean>) {
    delay(3000)
    state.value = false
}
