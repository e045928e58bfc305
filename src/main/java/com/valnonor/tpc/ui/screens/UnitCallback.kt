/*
 * A do-nothing Action; calling invoke changes nothing and returns Unit.
 */
package com.valnonor.tpc.ui.screens

private object UnitCallback : Action {
    override fun invoke() = Unit
}
