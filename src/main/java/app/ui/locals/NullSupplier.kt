/*
 * Supplies a shared zero-argument function that always returns null, serving as a
 * composition-local default.
 */
package app.ui.locals

import kotlin.jvm.internal.Lambda

class NullSupplier(arity: Int) : Lambda<Nothing?>(arity), Function0<Nothing?> {
    override fun invoke(): Nothing? = null

    companion object {
        @JvmField
        val instance = NullSupplier(0)
    }
}
