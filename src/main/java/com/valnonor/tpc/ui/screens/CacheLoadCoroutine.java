package com.valnonor.tpc.ui.screens;

import androidx.compose.runtime.MutableState;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine that calls launchOrRun once with the flag false. It uses the captured scope, not the
 * one it is invoked with.
 */
public final class CacheLoadCoroutine extends e3.i_2 implements j3.e_2 {
   public final CoroutineScope scope;
   public final int index;
   public final MutableState loadingState;
   public final MutableState errorState;

   public CacheLoadCoroutine(CoroutineScope scope, int index, MutableState loadingState, MutableState errorState, c3.e_2 completion) {
      super(2, completion);
      this.scope = scope;
      this.index = index;
      this.loadingState = loadingState;
      this.errorState = errorState;
   }

   @Override
   public final c3.e_2 create(Object value, c3.e_2 completion) {
      return new CacheLoadCoroutine(this.scope, this.index, this.loadingState, this.errorState, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Each invocation builds a fresh copy through create, so runs share only the captured
      // fields.
      return ((CacheLoadCoroutine)this.create((CoroutineScope)scope, (c3.e_2)completion)).invokeSuspend(y2.n_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      c3.h_2.A3(result);
      // index goes in the second position here, where RefreshCoroutine passes pageSize with the
      // flag true.
      DownloadManagerScreenKt.launchOrRun(this.scope, this.index, this.loadingState, this.errorState, false);
      return y2.n_2.a;
   }
}
