/*
 * Shared do-nothing action; invoking it has no effect and keeps no state.
 */
package com.valnonor.tpc.ui.screens.settings

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
