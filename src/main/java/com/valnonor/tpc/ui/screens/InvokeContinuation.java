/*
 * A coroutine body that runs one stored no-argument action and completes with Unit, so a plain
 * callback can be started as a coroutine. The create method copies the action into a fresh
 * instance, and invoke runs that instance at once.
 */
package com.valnonor.tpc.ui.screens;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class InvokeContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 $action;

    public InvokeContinuation(Function0 action, Continuation continuation) {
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
        // A failure carried by the resume value is rethrown before the action runs.
        ResultKt.throwOnFailure($result);
        // The action's result is dropped, and any exception it throws reaches the caller.
        this.$action.invoke();
        return Unit.INSTANCE;
    }
}
