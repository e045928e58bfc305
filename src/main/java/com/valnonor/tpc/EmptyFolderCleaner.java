package com.valnonor.tpc;

import android.util.Log;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that prunes empty folders under two base directories.
 */
public final class EmptyFolderCleaner extends e3.i_2 implements j3.e_2 {
   public final TPCApplication application;

   public EmptyFolderCleaner(TPCApplication application, c3.e_2 completion) {
      super(2, completion);
      this.application = application;
   }

   @Override
   public final c3.e_2 create(Object value, c3.e_2 completion) {
      return new EmptyFolderCleaner(this.application, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((EmptyFolderCleaner)this.create((CoroutineScope)scope, (c3.e_2)completion)).invokeSuspend(y2.n_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      c3.h_2.A3(result);
      TPCApplication app = this.application;
      app.getClass();

      // Both calls share one try, so an exception in the first skips the second. Failures are only
      // logged and never propagate.
      try {
         TPCApplication.deleteEmptyFolders(c3.h_2.w1());
         TPCApplication.deleteEmptyFolders(c3.h_2.q1());
         Log.d("TPCApplication", "Empty folders cleaned");
      } catch (Exception e) {
         Log.e("TPCApplication", "Failed to clean empty folders: " + e.getMessage());
      }

      return y2.n_2.a;
   }
}
