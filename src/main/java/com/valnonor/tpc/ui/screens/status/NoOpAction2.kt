/*
 * A shared action that does nothing when invoked, for callers that need one.
 */
package com.valnonor.tpc.ui.screens.status

internal object NoOpAction2 : () -> Unit {
    override fun invoke() {
    }
}
