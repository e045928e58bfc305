/*
 * Coroutine body that, when run, posts a ViewRefresher built with 3 to the activity's seek overlay
 * if there is one, then calls the activity's updateProgress. It captures only the activity and
 * never suspends.
 */
package com.valnonor.tpc.ui.screens;

import android.view.View;

import kotlinx.coroutines.CoroutineScope;

public final class PlayerResetJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final VideoPlayerActivity this$0;

   public PlayerResetJob(VideoPlayerActivity activity, kotlin.coroutines.Continuation completion) {
      super(2, completion);
      this.this$0 = activity;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
      return new PlayerResetJob(this.this$0, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((PlayerResetJob)this.create((CoroutineScope)scope, (kotlin.coroutines.Continuation)completion)).invokeSuspend(kotlin.Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.ResultKt.throwOnFailure(result);
      VideoPlayerActivity activity = this.this$0;
      View overlay = activity.seekOverlay;
      if (overlay != null) {
         // Queued on the overlay's message queue, so it may run after updateProgress below, which
         // is called at once.
         overlay.post(new ViewRefresher(activity, 3));
      }

      activity.updateProgress();
      return kotlin.Unit.INSTANCE;
   }
}
