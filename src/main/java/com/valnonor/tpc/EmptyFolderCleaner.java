/*
 * Coroutine body that removes empty subfolders from the sentry and panoramic video directories
 * through TPCApplication.deleteEmptyFolders and logs the outcome. create binds a fresh copy to a
 * new continuation, and invoke chains create into invokeSuspend.
 */
package com.valnonor.tpc;

import android.util.Log;

import kotlinx.coroutines.CoroutineScope;

public final class EmptyFolderCleaner extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final TPCApplication application;

   public EmptyFolderCleaner(TPCApplication application, kotlin.coroutines.Continuation completion) {
      super(2, completion);
      this.application = application;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
      return new EmptyFolderCleaner(this.application, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((EmptyFolderCleaner)this.create((CoroutineScope)scope, (kotlin.coroutines.Continuation)completion)).invokeSuspend(kotlin.Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A failed incoming result is rethrown before any cleanup starts.
      kotlin.ResultKt.throwOnFailure(result);

      // One catch covers both passes, so an exception in the sentry pass also skips the panoramic
      // pass, yet the coroutine still returns Unit.
      try {
         TPCApplication.deleteEmptyFolders(util.FileUtils.sentryDir());
         TPCApplication.deleteEmptyFolders(util.FileUtils.panoramicDir());
         Log.d("TPCApplication", "Empty folders cleaned");
      } catch (Exception e) {
         Log.e("TPCApplication", "Failed to clean empty folders: " + e.getMessage());
      }

      return kotlin.Unit.INSTANCE;
   }
}
