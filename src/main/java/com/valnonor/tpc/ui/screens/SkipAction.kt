/*
 * An Action whose invoke has no effect and simply yields Unit.
 */
package com.valnonor.tpc.ui.screens

private object SkipAction : Action {
    override fun invoke() = Unit
}
