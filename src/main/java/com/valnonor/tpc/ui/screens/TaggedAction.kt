/*
 * Wraps a no-argument action with an integer tag; invoking it runs the action.
 */
package com.valnonor.tpc.ui.screens

class TaggedAction(tag: Int, action: () -> Unit) : () -> Unit {
    private val actionId = tag
    private val action: () -> Unit = action

    override fun invoke() {
        action()
    }
}
