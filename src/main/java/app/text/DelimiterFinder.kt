/*
 * Finds the first delimiter at or after startIndex in a character sequence and returns its
 * position and match length, or null when none occurs. Type 0 treats value as a CharArray of
 * single characters, and every other type treats it as a list of strings.
 */
package app.text

private class DelimiterFinder(
    val type: Int,
    val value: Any,
    val ignoreCase: Boolean
) : Function2<CharSequence, Int, Pair<Int, Int>?> {
    override fun invoke(
        input: CharSequence,
        startIndex: Int
    ): Pair<Int, Int>? {
        when (type) {
            0 -> {
                val chars = value as CharArray
                val index = input.indexOfAny(chars, startIndex, ignoreCase)
                return if (index < 0) null else Pair(index, 1)
            }
            else -> {
                val delimiterList = value as List<String>
                // A single delimiter matched case-sensitively takes the direct indexOf path and
                // skips the scan below.
                if (!ignoreCase && delimiterList.size == 1) {
                    val delimiter = delimiterList.single()
                    val index = input.indexOf(delimiter, startIndex, ignoreCase = false)
                    return if (index < 0) null else Pair(index, delimiter.length)
                }
                // A negative start is raised to 0. The range includes input.length, so an empty
                // delimiter can still match at the end. A start past the end leaves the range
                // empty and gives null.
                val indices: IntProgression = startIndex.coerceAtLeast(0)..input.length
                val res = indices.firstOrNull { index ->
                    delimiterList.firstOrNull {
                        it.regionMatches(
                            0,
                            input,
                            index,
                            it.length,
                            ignoreCase
                        )
                    } != null
                }
                // The length comes from searching the list again in list order, not from the
                // longest match. With ["a", "ab"] and input "xab" from 0, the result is (1, 1).
                return if (res == null) null else Pair(res, delimiterList.first { it.regionMatches(0, input, res, it.length, ignoreCase) }.length)
            }
        }
    }
}
