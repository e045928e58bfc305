/*
 * A shared function object that does nothing when invoked.
 */
package com.valnonor.tpc.ui.screens.status

internal object EmptyLambda : () -> Unit {
    override fun invoke() {}
}
