/*
 * A no-argument function object whose invocation does nothing.
 */
package com.valnonor.tpc.ui.screens.panoramic

class NoOpAction : () -> Unit {
    override fun invoke() {}
}
