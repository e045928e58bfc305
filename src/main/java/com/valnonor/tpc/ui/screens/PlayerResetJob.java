package com.valnonor.tpc.ui.screens;

import android.view.View;

import kotlinx.coroutines.CoroutineScope;

/**
 * Posts a mode-3 PlaybackRunnable on the seek overlay, then refreshes progress.
 */
public final class PlayerResetJob extends e3.i_2 implements j3.e_2 {
   public final VideoPlayerActivity this$0;

   public PlayerResetJob(VideoPlayerActivity activity, c3.e_2 completion) {
      super(2, completion);
      this.this$0 = activity;
   }

   @Override
   public final c3.e_2 create(Object value, c3.e_2 completion) {
      return new PlayerResetJob(this.this$0, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((PlayerResetJob)this.create((CoroutineScope)scope, (c3.e_2)completion)).invokeSuspend(y2.n_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      c3.h_2.A3(result);
      VideoPlayerActivity activity = this.this$0;
      View overlay = activity.seekOverlay;
      if (overlay != null) {
         overlay.post(new PlaybackRunnable(activity, 3));
      }

      // Runs at once, before the runnable posted above.
      activity.updateProgress();
      return y2.n_2.a;
   }
}
