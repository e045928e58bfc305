/*
 * Single shared action that does nothing when it is invoked.
 */
package com.valnonor.tpc.ui.screens.settings

object DismissNoOpAction : () -> Unit {
    override fun invoke() {}
}
