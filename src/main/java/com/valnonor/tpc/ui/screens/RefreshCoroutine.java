package com.valnonor.tpc.ui.screens;

import androidx.compose.runtime.MutableState;

import kotlinx.coroutines.CoroutineScope;

/**
 * Refresh step that calls launchOrRun with pageSize and the flag true.
 */
public final class RefreshCoroutine extends e3.i_2 implements j3.e_2 {
   public final int index;
   public final CoroutineScope scope;
   public final int pageSize;
   public final MutableState loadingState;
   public final MutableState errorState;

   public RefreshCoroutine(int index, CoroutineScope scope, int pageSize, MutableState loadingState, MutableState errorState, c3.e_2 completion) {
      super(2, completion);
      this.index = index;
      this.scope = scope;
      this.pageSize = pageSize;
      this.loadingState = loadingState;
      this.errorState = errorState;
   }

   @Override
   public final c3.e_2 create(Object value, c3.e_2 completion) {
      return new RefreshCoroutine(this.index, this.scope, this.pageSize, this.loadingState, this.errorState, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((RefreshCoroutine)this.create((CoroutineScope)scope, (c3.e_2)completion)).invokeSuspend(y2.n_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      c3.h_2.A3(result);
      // An index of 0 or less does nothing and still completes normally.
      if (this.index > 0) {
         DownloadManagerScreenKt.launchOrRun(this.scope, this.pageSize, this.loadingState, this.errorState, true);
      }

      return y2.n_2.a;
   }
}
