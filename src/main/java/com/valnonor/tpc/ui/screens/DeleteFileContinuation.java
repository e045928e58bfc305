/*
 * A coroutine body that deletes one downloaded video's files and then asks the screen to reload
 * its list for the captured tab, passing true as the last argument. The create method copies every
 * captured value into a fresh instance bound to the new continuation, and invoke builds that
 * instance and runs its body at once with Unit. The body never suspends, so one call runs it from
 * start to end.
 */
package com.valnonor.tpc.ui.screens;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

/**
 * Single-item form of the selected delete. It removes one video's files, then passes the deleted
 * flag state and the file list state to reloadVideos.
 */
public final class DeleteFileContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Captured values are fixed at construction, and create hands each one on unchanged, so every
     * instance acts on the same video, context, scope, tab and states.
     */
    public final DownloadedVideo $video;
    public final Context $this_DownloadFileItem;
    public final CoroutineScope $this_launch;
    public final int $tab;
    public final MutableState $deleted;
    public final MutableState $filesState;

    public DeleteFileContinuation(DownloadedVideo video, Context context, CoroutineScope scope, int tab, MutableState deleted, MutableState filesState, Continuation continuation) {
        // Arity 2 matches the scope and continuation pair that invoke receives.
        super(2, continuation);
        this.$video = video;
        this.$this_DownloadFileItem = context;
        this.$this_launch = scope;
        this.$tab = tab;
        this.$deleted = deleted;
        this.$filesState = filesState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new DeleteFileContinuation(this.$video, this.$this_DownloadFileItem, this.$this_launch, this.$tab, this.$deleted, this.$filesState, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // The scope argument goes only to create, which ignores it; the body uses the scope
        // captured at construction instead.
        return ((DeleteFileContinuation) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // A failure carried by the resume value is rethrown here, before any file is touched.
        ResultKt.throwOnFailure($result);
        // reloadVideos runs only after this call returns. If it throws, reloadVideos is never
        // reached.
        DownloadManagerScreenKt.deleteVideoFiles(this.$video, this.$this_DownloadFileItem);
        DownloadManagerScreenKt.reloadVideos(this.$this_launch, this.$tab, this.$deleted, this.$filesState, true);
        return Unit.INSTANCE;
    }
}
