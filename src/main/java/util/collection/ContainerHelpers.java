/*
 * Provides zero-length int, long and Object arrays, and binary searches over the sorted first size
 * entries of an int or long array. The two overloads take their arguments in different orders.
 */
package util.collection;

import kotlin.jvm.internal.Intrinsics;

public abstract class ContainerHelpers {
    public static final int[] EMPTY_INTS = new int[0];
    public static final long[] EMPTY_LONGS = new long[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    // Binary search over the first size entries; returns ~insertionPoint when the key is absent.
    public static final int binarySearch(int size, int key, int[] array) {
        Intrinsics.checkNotNullParameter(array, "array");
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            // The unsigned shift halves the sum correctly even when low + high overflows int.
            int mid = (low + high) >>> 1;
            int midVal = array[mid];
            if (midVal < key) {
                low = mid + 1;
            } else if (midVal > key) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        // Example: keys [10, 20, 30], size 3, key 25 narrows low to 2, so -3 is returned and ~(-3)
        // gives slot 2; size 0 returns -1.
        return ~low;
    }

    // Same search as binarySearch(int, int, int[]), over a long array.
    public static final int binarySearch(long[] array, int size, long key) {
        Intrinsics.checkNotNullParameter(array, "array");
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            long midVal = array[mid];
            if (midVal < key) {
                low = mid + 1;
            } else if (midVal > key) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        return ~low;
    }
}
