package com.valnonor.tpc.ui.screens

/**
 * A shared no-argument function object that does nothing when called.
 */
internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
