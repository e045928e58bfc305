/*
 * Shared no-argument callback that does nothing when invoked.
 */
package com.valnonor.tpc.ui.screens.status

/** 空操作。 */
object NoOpAction : () -> Unit {
    override fun invoke() {}
}
