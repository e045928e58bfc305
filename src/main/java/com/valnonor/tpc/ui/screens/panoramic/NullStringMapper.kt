/*
 * A function object that maps every input, null included, to null.
 */
package com.valnonor.tpc.ui.screens.panoramic

class NullStringMapper : (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? {
        return null
    }
}
