package com.valnonor.tpc.ui.screens

import androidx.compose.runtime.MutableState

/**
 * The mode fixes the expected value type: 0 and 2 take Boolean, 1 and 3 take Set<String>, 4 takes
 * any value, and the rest take String.
 */
internal class StateSetterLambda(
    private val state: MutableState<Any?>,
    private val mode: Int,
) : (Any?) -> Unit {

    private inline fun applyString(next: String) {
        when (mode) {
            // Toggles the key's membership in the selected set.
            5 -> {
                @Suppress("UNCHECKED_CAST")
                val current = state.value as Set<String>
                // With {"a"}, passing "a" gives {} and passing "b" gives {"a","b"}. State must
                // already hold a Set<String>.
                state.value = if (current.contains(next)) {
                    current - next
                } else {
                    current + next
                }
            }
            else -> state.value = next
        }
    }

    override fun invoke(value: Any?) {
        when (mode) {
            0, 2 -> state.value = value as Boolean
            1, 3 -> @Suppress("UNCHECKED_CAST") run { state.value = value as Set<String> }
            4 -> @Suppress("UNCHECKED_CAST") run { state.value = value }
            else -> applyString(value as String)
        }
    }
}
