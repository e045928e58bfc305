package p0;

import z.f_2;

public final class e_2 extends f_2 {
    public final Object d = new Object();

    public e_2() {
        super(12, 1);
    }

    @Override
    public final Object a() {
        Object result;
        // One private lock guards both a() and b(), so they never overlap on one instance.
        synchronized (this.d) {
            result = super.a();
        }
        return result;
    }

    @Override
    public final boolean b(Object obj) {
        boolean result;
        synchronized (this.d) {
            result = super.b(obj);
        }
        return result;
    }
}
