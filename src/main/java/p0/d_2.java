package p0;

public final class d_2 {
    public final Object a;
    public final Object b;

    public d_2(Object first, Object second) {
        this.a = first;
        this.b = second;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof d_2)) {
            return false;
        }
        d_2 pair = (d_2) obj;
        return java.util.Objects.equals(pair.a, this.a) && java.util.Objects.equals(pair.b, this.b);
    }

    @Override
    public final int hashCode() {
        Object first = this.a;
        int hashCode = first == null ? 0 : first.hashCode();
        Object second = this.b;
        // A null element counts as 0. XOR makes swapped pairs hash alike, and a pair of two equal
        // elements hashes to 0.
        return hashCode ^ (second != null ? second.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "Pair{" + this.a + " " + this.b + "}";
    }
}
