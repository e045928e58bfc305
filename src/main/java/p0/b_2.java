package p0;

import android.util.LongSparseArray;

import java.util.NoSuchElementException;

import kotlin.collections.LongIterator;

// Iterates the keys of a LongSparseArray (kind 0) or the values of a long[] (kind 1).
public final class b_2 extends LongIterator {
    /**
     * Position of the next element to return.
     */
    public int c;
    public final int b;
    public final Cloneable d;

    public b_2(long[] array) {
        this.b = 1;
        this.d = array;
    }

    @Override
    public final long nextLong() {
        switch (this.b) {
            case 0:
                LongSparseArray longSparseArray = (LongSparseArray) this.d;
                int position = this.c;
                this.c = position + 1;
                return longSparseArray.keyAt(position);
            default:
                try {
                    long[] array = (long[]) this.d;
                    int index = this.c;
                    this.c = index + 1;
                    return array[index];
                } catch (ArrayIndexOutOfBoundsException e) {
                    // Undo the increment so a failed call leaves the position unchanged, and
                    // report the end as NoSuchElementException, as iterators must.
                    this.c--;
                    throw new NoSuchElementException(e.getMessage());
                }
        }
    }

    @Override
    public final boolean hasNext() {
        switch (this.b) {
            case 0:
                // This is bounded by the sparse array's size at each call, so entries added or
                // removed meanwhile change how many remain.
                return this.c < ((LongSparseArray) this.d).size();
            default:
                return this.c < ((long[]) this.d).length;
        }
    }
}
