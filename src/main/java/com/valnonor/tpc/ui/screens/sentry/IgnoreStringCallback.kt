/*
 * A string callback that accepts any value and does nothing.
 */
package com.valnonor.tpc.ui.screens.sentry

object IgnoreStringCallback : Function1<String, Unit> {
    override fun invoke(p1: String) {}
}
