/*
 * Shared (Float, Float) callback that ignores both arguments and does nothing.
 */
package com.valnonor.tpc.ui.screens.status

/** 空双浮点。 */
object NoOpFloatPairAction : (Float, Float) -> Unit {
    override fun invoke(first: Float, second: Float) {}
}
