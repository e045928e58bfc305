/*
 * A no-op Action whose invoke does nothing and returns Unit.
 */
package com.valnonor.tpc.ui.screens

private object EmptyAction : Action {
    override fun invoke() = Unit
}
