package com.valnonor.tpc.ui.screens.panoramic;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that runs the given action once per start. A new instance is made for every
 * start.
 */
public final class PanoramicDateRefreshAction extends e3.i_2 implements j3.e_2 {
    public final j3.a_2 action;

    public PanoramicDateRefreshAction(j3.a_2 action, c3.e_2 completion) {
        super(2, completion);
        this.action = action;
    }

    /**
     * The scope argument is not kept; only the action carries over.
     */
    @Override
    public final c3.e_2 create(Object obj, c3.e_2 completion) {
        return new PanoramicDateRefreshAction(this.action, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PanoramicDateRefreshAction) create((CoroutineScope) obj, (c3.e_2) obj2)).invokeSuspend(y2.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Must run first on resume; the action is called after it, on the coroutine's thread.
        c3.h_2.A3(obj);
        this.action.invoke();
        return y2.n_2.a;
    }
}
