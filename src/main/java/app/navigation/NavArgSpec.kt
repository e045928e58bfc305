/*
 * Six shared instances each pick one behaviour by index. With a NavArgumentBuilder, indexes 0 and
 * 1 set its type to string or int. Any other index expects a Number and returns it as an Int,
 * negated for indexes 2 and 4.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

class NavArgSpec(private val index: Int) : Function1<Any?, Any?> {

    companion object {
        val stringArg = NavArgSpec(0)
        val intArg = NavArgSpec(1)
        val negatedIntArg = NavArgSpec(2)
        val plainIntArg = NavArgSpec(3)
        val negatedIntArg2 = NavArgSpec(4)
        val intArg2 = NavArgSpec(5)
    }

    override fun invoke(p1: Any?): Any {
        return when (index) {
            0, 1 -> {
                // Only indexes 0 and 1 reach this cast, so passing anything else to stringArg or
                // intArg throws ClassCastException.
                val p: NavArgumentBuilder = p1 as NavArgumentBuilder
                p.type = if (index == 0) NavType.StringType else NavType.IntType
                Unit
            }
            else -> {
                val p: Number = p1 as Number
                invoke(p.toInt())
            }
        }
    }

    /**
     * Example: negatedIntArg(5) returns -5, and plainIntArg(5) or intArg2(5) returns 5.
     */
    operator fun invoke(p1: Int): Int {
        return when (index) {
            2 -> -p1
            4 -> -p1
            3 -> p1
            else -> p1
        }
    }
}
