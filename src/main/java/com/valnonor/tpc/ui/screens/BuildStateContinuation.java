package com.valnonor.tpc.ui.screens;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import runtime.Continuation;

import coroutines.ContinuationImpl;

import java.io.File;

/**
 * Holds the locals and resume label of a suspended ScreenComposables.buildState call between
 * suspensions.
 */
public final class BuildStateContinuation extends ContinuationImpl {
    public String L$0;
    public File L$1;
    public String L$2;
    public Context L$3;
    public MutableState L$4;
    public MutableState L$5;
    public State L$6;
    public MutableState L$7;
    public MutableState L$8;
    public int I$0;
    public Object result;
    public int label;

    public BuildStateContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The sign bit on label marks this call as a resumption. buildState then reads its state
        // from this object, not from the null and zero arguments.
        this.label |= Integer.MIN_VALUE;
        return ScreenComposables.buildState(null, null, null, null, null, null, null, null, null, null, 0, this);
    }
}
