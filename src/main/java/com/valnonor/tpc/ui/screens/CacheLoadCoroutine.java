/*
 * Coroutine body that asks the download-manager screen to reload, passing its captured index and
 * two MutableState holders to DownloadManagerScreenKt.reloadVideos. create copies every captured
 * field onto a new continuation, and invoke runs create and then invokeSuspend, so each run works
 * on a fresh instance.
 */
package com.valnonor.tpc.ui.screens;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine that calls reloadVideos once with the flag false. It uses the captured scope, not the
 * one it is invoked with.
 */
public final class CacheLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final CoroutineScope scope;
   public final int index;
   public final MutableState loadingState;
   public final MutableState errorState;

   public CacheLoadCoroutine(CoroutineScope scope, int index, MutableState loadingState, MutableState errorState, Continuation completion) {
      super(2, completion);
      this.scope = scope;
      this.index = index;
      this.loadingState = loadingState;
      this.errorState = errorState;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new CacheLoadCoroutine(this.scope, this.index, this.loadingState, this.errorState, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((CacheLoadCoroutine)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A failed incoming result is rethrown before the reload is requested.
      ResultKt.throwOnFailure(result);
      // The loading and error holders are passed by reference, so any value reloadVideos sets on
      // them is visible to the caller that owns them.
      DownloadManagerScreenKt.reloadVideos(this.scope, this.index, this.loadingState, this.errorState, false);
      return Unit.INSTANCE;
   }
}
