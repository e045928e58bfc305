/*
 * A function that ignores its argument and always returns null, with two shared instances.
 */
package com.valnonor.tpc.ui.screens.status

class NullKeyFunction(level: Int) : (Any?) -> Any? {
    override fun invoke(e: Any?): Any? = null
    companion object {
        val FIRST_INSTANCE = NullKeyFunction(0)
        val SECOND_INSTANCE = NullKeyFunction(1)
    }
}
