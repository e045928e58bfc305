/*
 * A function object that accepts a String and ignores it.
 */
package com.valnonor.tpc.ui.screens.panoramic

class NonNullStringAction : (String) -> Unit {
    override fun invoke(p0: String) {}
}
