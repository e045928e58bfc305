package util.sequence

/**
 * Iterator shared by the generator sequence ([GeneratorSequence]) and the sub-sequence ([SubSequence]).
 * [b] selects the variant: 0 for the generator, 1 for the sub-sequence.
 */
class SequenceIterator : Iterator<Any?> {

    @JvmField
    val b: Int

    @JvmField
    val e: Sequence<*>

    @JvmField
    var d: Any? = null

    // Generator: -2 before the first value, -1 when the next value must be computed,
    // 0 when exhausted, 1 when a value is ready. Sub-sequence: the current index.
    @JvmField
    var c: Int = 0

    constructor(e: SubSequence) {
        b = 1
        this.e = e
        // Here d holds the source iterator, and c counts source positions from 0.
        d = e.a.iterator()
    }

    constructor(e: GeneratorSequence) {
        b = 0
        this.e = e
        c = -2
    }

    /**
     * Computes the next generator value: the initial supplier on the first call, otherwise the
     * step function applied to the previous value. A null result leaves c at 0, so the sequence
     * stays exhausted.
     */
    fun a() {
        val state = c
        val sequence = e as GeneratorSequence
        val next: Any? = if (state == -2) {
            (sequence.b as () -> Any?).invoke()
        } else {
            sequence.c.invoke(d!!)
        }
        d = next
        c = if (next == null) 0 else 1
    }

    // Skips elements until the start index of the sub-sequence is reached.
    fun b() {
        while (c < (e as SubSequence).b && (d as Iterator<*>).hasNext()) {
            (d as Iterator<*>).next()
            c++
        }
    }

    override fun hasNext(): Boolean {
        when (b) {
            0 -> {
                if (c < 0) {
                    a()
                }
                return c == 1
            }
            else -> {
                b()
                return c < (e as SubSequence).endIndex && (d as Iterator<*>).hasNext()
            }
        }
    }

    override fun next(): Any? {
        when (b) {
            0 -> {
                if (c < 0) {
                    a()
                }
                if (c == 0) {
                    throw NoSuchElementException()
                }
                val result = d
                // d keeps the returned value because a() feeds it to the step function on the next
                // call.
                c = -1
                return result
            }
            else -> {
                b()
                if (c >= (e as SubSequence).endIndex) {
                    throw NoSuchElementException()
                }
                // c is bumped before delegating, so it keeps pace with the consumed source
                // positions.
                c++
                return (d as Iterator<*>).next()
            }
        }
    }
}
