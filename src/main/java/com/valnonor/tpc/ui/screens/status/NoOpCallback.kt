/*
 * Shared no-argument callback that does nothing when invoked.
 */
package com.valnonor.tpc.ui.screens.status

/** 空回调。 */
object NoOpCallback : () -> Unit {
    override fun invoke() {}
}
