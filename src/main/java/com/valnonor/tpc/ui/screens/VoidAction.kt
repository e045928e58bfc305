/*
 * Another do-nothing Action; calling invoke has no effect and yields Unit.
 */
package com.valnonor.tpc.ui.screens

private object VoidAction : Action {
    override fun invoke() = Unit
}
