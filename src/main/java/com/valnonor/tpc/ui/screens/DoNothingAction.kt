/*
 * Singleton no-argument callback whose invocation has no effect.
 */
package com.valnonor.tpc.ui.screens

object DoNothingAction : () -> Unit {
    override operator fun invoke() {}
}
