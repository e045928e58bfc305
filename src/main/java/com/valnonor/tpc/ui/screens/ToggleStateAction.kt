/*
 * A no-argument action that sets the enabled flag and empties the result set, chosen by mode. Mode
 * 0 flips the flag and empties the set only when the flag turns off. Mode 2 turns the flag on and
 * empties the set. Mode 1 and every other mode turn it off and empty the set.
 */
package com.valnonor.tpc.ui.screens

import androidx.compose.runtime.MutableState

internal class ToggleStateAction(
    private val enabled: MutableState<Boolean>,
    private val result: MutableState<Any?>,
    private val mode: Int,
) : () -> Unit {
    override fun invoke(): Unit {
        when (mode) {
            0 -> {
                enabled.value = !enabled.value
                // For example, true becomes false and result is emptied, while false becomes true
                // and result is left unchanged.
                if (!enabled.value) result.value = emptySet<String>()
            }
            1 -> {
                enabled.value = false
                result.value = emptySet<String>()
            }
            2 -> {
                enabled.value = true
                result.value = emptySet<String>()
            }
            else -> {
                enabled.value = false
                result.value = emptySet<String>()
            }
        }
    }
}
