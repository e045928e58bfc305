/*
 * A one-argument function that ignores its input and always returns null.
 */
package com.valnonor.tpc.ui.screens.sentry

object NullResultFunction : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = null
}
