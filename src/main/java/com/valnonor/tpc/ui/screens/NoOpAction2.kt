package com.valnonor.tpc.ui.screens

/**
 * Shared stateless () -> Unit that does nothing, for required callbacks.
 */
object NoOpAction2 : () -> Unit {
    override operator fun invoke() {}
}
