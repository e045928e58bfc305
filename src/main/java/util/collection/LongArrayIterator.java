/*
 * Walks a long[] or a LongSparseArray with one index. nextLong reads the entry at that index and
 * advances it, while hasNext compares the index against the length or size.
 */
package util.collection;

import android.util.LongSparseArray;

import java.util.NoSuchElementException;

import kotlin.collections.LongIterator;

// Iterates the keys of a LongSparseArray (kind 0) or the values of a long[] (kind 1).
public final class LongArrayIterator extends LongIterator {
    /**
     * Position of the next entry to read; starts at 0 and moves by one per nextLong.
     */
    public int index;
    public final int kind;
    public final Cloneable source;

    public LongArrayIterator(long[] array) {
        this.kind = 1;
        this.source = array;
    }

    @Override
    public final long nextLong() {
        switch (this.kind) {
            case 0:
                LongSparseArray longSparseArray = (LongSparseArray) this.source;
                int position = this.index;
                this.index = position + 1;
                return longSparseArray.keyAt(position);
            default:
                try {
                    long[] array = (long[]) this.source;
                    int index = this.index;
                    this.index = index + 1;
                    return array[index];
                } catch (ArrayIndexOutOfBoundsException e) {
                    // Undoing the increment keeps index at the length, so after a failed call on a
                    // 2-element array index is still 2 and hasNext stays false.
                    this.index--;
                    throw new NoSuchElementException(e.getMessage());
                }
        }
    }

    @Override
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                return this.index < ((LongSparseArray) this.source).size();
            default:
                return this.index < ((long[]) this.source).length;
        }
    }
}
