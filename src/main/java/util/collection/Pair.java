/*
 * Holds two nullable objects with value equality: two Pairs match when both components match by
 * Objects.equals.
 */
package util.collection;

public final class Pair {
    public final Object a;
    public final Object b;

    public Pair(Object first, Object second) {
        this.a = first;
        this.b = second;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Pair)) {
            return false;
        }
        Pair pair = (Pair) obj;
        return java.util.Objects.equals(pair.a, this.a) && java.util.Objects.equals(pair.b, this.b);
    }

    @Override
    public final int hashCode() {
        Object first = this.a;
        int hashCode = first == null ? 0 : first.hashCode();
        Object second = this.b;
        // Null components hash as 0. Because XOR is symmetric, Pair(x, y) and Pair(y, x) share a
        // hash, yet they are unequal whenever x differs from y.
        return hashCode ^ (second != null ? second.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "Pair{" + this.a + " " + this.b + "}";
    }
}
