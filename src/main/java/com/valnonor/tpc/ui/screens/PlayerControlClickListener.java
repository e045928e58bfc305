/*
 * Click handler that serves five player controls, chosen by id. Id 0 closes the activity. Ids 1
 * and 2 play or pause and swap the two buttons. Id 3 seeks back five seconds, and any other id
 * seeks forward five seconds. A null player skips only the player call, while an unset button
 * field throws.
 */
package com.valnonor.tpc.ui.screens;

import android.view.View;

import com.google.android.exoplayer2.Player;

public final class PlayerControlClickListener implements View.OnClickListener {
   /**
    * Any value outside 0 to 3 behaves as forward.
    */
   public final int id;
   public final PanoramaVideoPlayerActivity activity;

   public PlayerControlClickListener(PanoramaVideoPlayerActivity activity, int id) {
      this.id = id;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      int id = this.id;
      PanoramaVideoPlayerActivity activity = this.activity;
      switch(id) {
         case 0: {
            // Close
            activity.finish();
            return;
         }
         case 1: {
            // Play
            // A missing player is skipped, but the buttons still swap. playBtn becomes GONE (8)
            // and pauseBtn VISIBLE (0).
            Player player = activity.player;
            if (player != null) {
               player.play();
            }

            View playBtn = activity.playButton;
            // An unset button makes Kotlin's uninitialized-property exception fire after play has
            // already been requested.
            if (playBtn == null) {
               kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("playBtn");
               throw null;
            }

            playBtn.setVisibility(View.GONE);
            View pauseBtn = activity.pauseButton;
            if (pauseBtn == null) {
               kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("pauseBtn");
               throw null;
            }

            pauseBtn.setVisibility(View.VISIBLE);
            return;
         }
         case 2: {
            // Pause
            Player player = activity.player;
            if (player != null) {
               player.pause();
            }

            // Mirrors play: pauseBtn becomes GONE and playBtn VISIBLE, and a missing player still
            // lets the buttons swap.
            View pauseBtn = activity.pauseButton;
            if (pauseBtn == null) {
               kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("pauseBtn");
               throw null;
            }

            pauseBtn.setVisibility(View.GONE);
            View playBtn = activity.playButton;
            if (playBtn == null) {
               kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("playBtn");
               throw null;
            }

            playBtn.setVisibility(View.VISIBLE);
            return;
         }
         case 3: {
            // Rewind 5 seconds
            Player player = activity.player;
            if (player != null) {
               // Clamped at 0. For example, at 3000 ms rewinding seeks to 0 rather than -2000.
               player.seekTo(Math.max(0L, player.getCurrentPosition() - 5000L));
            }

            return;
         }
         default: {
            // Forward 5 seconds
            Player player = activity.player;
            if (player != null) {
               long position = player.getCurrentPosition() + 5000L;
               // Clamped at the duration. For example, at 58000 ms in a 60000 ms video, forward
               // seeks to 60000.
               player.seekTo(Math.min(player.getDuration(), position));
            }

            return;
         }
      }
   }
}
