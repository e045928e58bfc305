package util.sequence

/** Predicate that is true for null elements. */
class IsNullPredicate(arity: Int) : kotlin.jvm.internal.Lambda<Boolean>(arity), (Any?) -> Boolean {

    override fun invoke(element: Any?): Boolean = element == null

    companion object {
        /**
         * A single shared instance is enough because IsNullPredicate holds no state.
         */
        @JvmField
        val instance = IsNullPredicate(1)
    }
}
