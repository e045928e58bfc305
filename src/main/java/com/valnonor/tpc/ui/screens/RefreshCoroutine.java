/*
 * Coroutine body for a refresh on the download-manager screen. It calls reloadVideos only when its
 * captured index is positive and otherwise finishes at once. create copies index, scope, pageSize
 * and both states onto a new continuation, and invoke chains create with invokeSuspend.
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
 * Refresh step that calls reloadVideos with pageSize and the flag true.
 */
public final class RefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * Used only as the gate; its value is never passed to reloadVideos.
    */
   public final int index;
   public final CoroutineScope scope;
   public final int pageSize;
   public final MutableState loadingState;
   public final MutableState errorState;

   public RefreshCoroutine(int index, CoroutineScope scope, int pageSize, MutableState loadingState, MutableState errorState, Continuation completion) {
      super(2, completion);
      this.index = index;
      this.scope = scope;
      this.pageSize = pageSize;
      this.loadingState = loadingState;
      this.errorState = errorState;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new RefreshCoroutine(this.index, this.scope, this.pageSize, this.loadingState, this.errorState, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((RefreshCoroutine)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A failed incoming result is rethrown before the index is checked.
      ResultKt.throwOnFailure(result);
      // For example, index 0 returns Unit without touching loadingState or errorState, while index
      // 1 reloads with pageSize.
      if (this.index > 0) {
         DownloadManagerScreenKt.reloadVideos(this.scope, this.pageSize, this.loadingState, this.errorState, true);
      }

      return Unit.INSTANCE;
   }
}
