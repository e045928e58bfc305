package r3

/** Predicate that is true for null elements. */
class m_2(arity: Int) : kotlin.jvm.internal.Lambda<Boolean>(arity), (Any?) -> Boolean {

    override fun invoke(element: Any?): Boolean = element == null

    companion object {
        /**
         * A single shared instance is enough because m_2 holds no state.
         */
        @JvmField
        val b = m_2(1)
    }
}
