/*
 * Wraps a no-argument function as a two-argument suspend block, so it can be started as a
 * coroutine body. Each run calls the function once and completes with Unit.
 */
package com.valnonor.tpc.ui.screens.panoramic;

import kotlinx.coroutines.CoroutineScope;

public final class PanoramicDateRefreshAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final kotlin.jvm.functions.Function0 action;

    public PanoramicDateRefreshAction(kotlin.jvm.functions.Function0 action, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.action = action;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation completion) {
        // Only the function carries over; the scope argument is dropped.
        return new PanoramicDateRefreshAction(this.action, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to CoroutineScope, so any other object throws
        // ClassCastException here.
        return ((PanoramicDateRefreshAction) create((CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        this.action.invoke();
        return kotlin.Unit.INSTANCE;
    }
}
