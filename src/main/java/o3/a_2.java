package o3;

import c3.h_2;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class a_2 extends n3.a_2 {
    @Override
    public final Random a() {
        // Each thread gets its own generator; don't hand this instance to another thread.
        ThreadLocalRandom current = ThreadLocalRandom.current();
        h_2.N(current, "current(...)");
        return current;
    }
}
