package util.collection;

import androidx.core.util.Pools;

public final class SynchronizedPool extends Pools.SimplePool<Object> {
    public final Object lock = new Object();

    public SynchronizedPool() {
        super(12);
    }

    @Override
    public final Object acquire() {
        Object result;
        // One private lock guards both acquire() and release(), so they never overlap on one instance.
        synchronized (this.lock) {
            result = super.acquire();
        }
        return result;
    }

    @Override
    public final boolean release(Object obj) {
        boolean result;
        synchronized (this.lock) {
            result = super.release(obj);
        }
        return result;
    }
}
