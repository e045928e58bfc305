package app.ui.screens

import java.util.UUID

/** Kind 0 yields a fresh random UUID, every other kind yields null. */
class IdSupplier(private val kind: Int) : Function0<String?> {
    override fun invoke(): String? = when (kind) {
        0 -> UUID.randomUUID().toString()
        else -> null
    }

    companion object {
        @JvmField
        val uuidSupplier = IdSupplier(0)

        @JvmField
        val nullSupplier = IdSupplier(1)

        /**
         * Kind 2 falls into the else branch, so this yields null just like nullSupplier.
         */
        @JvmField
        val defaultSupplier = IdSupplier(2)
    }
}
