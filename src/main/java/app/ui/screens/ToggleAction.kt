/*
 * Wraps one deferred action chosen by constructor: either setting a back-press callback's enabled
 * flag to a fixed value, or running a callback only when the flag is true.
 */
package app.ui.screens

import androidx.activity.OnBackPressedCallback

class ToggleAction private constructor(
    private val kind: Int,
    private val target: Any,
    private val enabled: Boolean
) : Function0<Unit> {
    constructor(target: OnBackPressedCallback, enabled: Boolean) : this(0, target, enabled)

    constructor(enabled: Boolean, callback: Function0<*>) : this(1, callback, enabled)

    override fun invoke() {
        if (kind == 0) {
            (target as OnBackPressedCallback).isEnabled = enabled
        } else if (enabled) {
            (target as Function0<*>).invoke()
        }
    }
}
