package com.valnonor.tpc.ui.screens;

import runtime.Continuation;
import runtime.Intrinsics;

import coroutines.SuspendLambda;

import functions.Action;
import functions.SuspendFunction2;

import base.Unit;

/**
 * Coroutine body that calls the captured action once and returns. create copies only the action,
 * so each start runs the same action.
 */
public final class InvokeContinuation extends SuspendLambda implements SuspendFunction2 {
    public final Action $action;

    public InvokeContinuation(Action action, Continuation continuation) {
        super(2, continuation);
        this.$action = action;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new InvokeContinuation(this.$action, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((InvokeContinuation) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        Intrinsics.throwOnFailure($result);
        this.$action.invoke();
        return Unit.INSTANCE;
    }
}
