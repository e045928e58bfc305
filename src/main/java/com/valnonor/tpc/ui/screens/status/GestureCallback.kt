/*
 * Wraps a no-argument action as a one-argument callback that ignores its input.
 */
package com.valnonor.tpc.ui.screens.status

internal class GestureCallback(
    kind: Int,
    action: () -> Unit,
) : (Any) -> Unit {
    private val kind = kind
    private val action = action
    override fun invoke(input: Any) {
        if (kind == 0) action() else action()
    }
}
