/*
 * Supplies kotlin's AbstractPlatformRandom with the calling thread's ThreadLocalRandom, looked up
 * on each getImpl call, so each thread draws from its own generator.
 */
package util.random;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.AbstractPlatformRandom;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class PlatformThreadLocalRandom extends AbstractPlatformRandom {
    @Override
    public final Random getImpl() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        Intrinsics.checkNotNullExpressionValue(current, "current(...)");
        return current;
    }
}
