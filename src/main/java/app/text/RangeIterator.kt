package app.text

private class RangeIterator(private val src: DelimitedRanges) : Iterator<IntRange> {
    // -1 = not ready, 0 = done, 1 = has next
    private var nextState: Int = -1
    private var currentStartIndex: Int = src.startIndex.coerceIn(0, src.input.length)
    private var nextSearchIndex: Int = currentStartIndex
    private var nextItem: IntRange? = null
    private var counter = 0

    private fun calcNext() {
        // A value of -1 means the tail range has already been emitted.
        if (nextSearchIndex < 0) {
            nextState = 0
            nextItem = null
        } else if ((src.limit > 0 && ++counter >= src.limit) || nextSearchIndex > src.input.length) {
            nextState = 1
            nextItem = currentStartIndex..src.input.lastIndex
            nextSearchIndex = -1
        } else {
            val match = src.getNextMatch(src.input, nextSearchIndex)
            if (match == null) {
                nextState = 1
                nextItem = currentStartIndex..src.input.lastIndex
                nextSearchIndex = -1
            } else {
                val (index, length) = match
                nextState = 1
                nextItem = currentStartIndex until index
                currentStartIndex = index + length
                // A zero-length match would be found again at the same index forever. Searching
                // from one past it still lets the next range start at the match.
                nextSearchIndex = currentStartIndex + (if (length == 0) 1 else 0)
            }
        }
    }

    override fun hasNext(): Boolean {
        if (nextState == -1)
            calcNext()
        return nextState == 1
    }

    override fun next(): IntRange {
        if (nextState == -1)
            calcNext()
        if (nextState == 0)
            throw NoSuchElementException()
        val result = nextItem
        nextItem = null
        nextState = -1
        return result!!
    }
}
