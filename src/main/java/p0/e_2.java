package p0;

import androidx.core.util.Pools;

public final class e_2 extends Pools.SimplePool<Object> {
    public final Object d = new Object();

    public e_2() {
        super(12);
    }

    @Override
    public final Object acquire() {
        Object result;
        // One private lock guards both acquire() and release(), so they never overlap on one instance.
        synchronized (this.d) {
            result = super.acquire();
        }
        return result;
    }

    @Override
    public final boolean release(Object obj) {
        boolean result;
        synchronized (this.d) {
            result = super.release(obj);
        }
        return result;
    }
}
