/*
 * Coroutine body that loads detection labels for one video into the activity, then plays that
 * video in the given ExoPlayer. Labels come from a JSON file beside the video, and only timed
 * labels with results are kept; a missing or unreadable file leaves the activity's list as it was.
 * Afterwards the activity's progress runnable is replaced and posted again on its handler.
 */
package com.valnonor.tpc.ui.screens;

import android.net.Uri;
import android.view.View;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.gson.Gson;
import com.valnonor.tpc.data.model.VideoInfo;
import com.valnonor.tpc.data.model.VideoLabel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import kotlinx.coroutines.CoroutineScope;

/**
 * Loads the labels stored next to the video, then starts playback.
 */
public final class LoadVideoJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final String $playerPath;
   public final VideoPlayerActivity this$0;
   public final ExoPlayer $player;

   public LoadVideoJob(String playerPath, VideoPlayerActivity activity, ExoPlayer player, kotlin.coroutines.Continuation completion) {
      super(2, completion);
      this.$playerPath = playerPath;
      this.this$0 = activity;
      this.$player = player;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
      VideoPlayerActivity activity = this.this$0;
      ExoPlayer player = this.$player;
      return new LoadVideoJob(this.$playerPath, activity, player, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Builds a fresh instance for this completion and runs it at once; the body never suspends,
      // so it returns Unit on this same call.
      return ((LoadVideoJob)this.create((CoroutineScope)scope, (kotlin.coroutines.Continuation)completion)).invokeSuspend(kotlin.Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.ResultKt.throwOnFailure(result);
      VideoPlayerActivity activity = this.this$0;
      String path = this.$playerPath;
      File videoFile = new File(path);
      // Labels live in "data/<name>_labels.json" beside the video
      File dataDir = new File(videoFile.getParentFile(), "data");
      String labelsName = videoFile.getName();
      // Every ".mp4" is replaced, so "clip.mp4" yields "clip_labels.json"; a name without ".mp4"
      // is kept unchanged.
      labelsName = labelsName.replace(".mp4", "_labels.json");
      File labelsFile = new File(dataDir, labelsName);
      if (labelsFile.exists()) {
         try {
            // Gson returns null for an empty file, which is why info is checked before use.
            VideoInfo info = new Gson().fromJson(kotlin.io.FilesKt.readText(labelsFile, kotlin.text.Charsets.UTF_8), VideoInfo.class);
            if (info != null) {
               Iterable labels = info.getLabels();
               if (labels != null) {
                  ArrayList list = new ArrayList();
                  for (Object item : labels) {
                     VideoLabel label = (VideoLabel)item;
                     // Only labels with a time and non-empty results survive, the same two
                     // conditions TimelineMarkerView.onDraw checks before placing a marker.
                     if (label.getTimeMS() != null) {
                        Collection results = label.getResults();
                        if (results != null && !results.isEmpty()) {
                           list.add(item);
                        }
                     }
                  }

                  // If every label is filtered out, the list becomes empty and the timeline draws
                  // nothing.
                  activity.labels = kotlin.collections.CollectionsKt.toMutableList((Collection)list);
               }
            }
         } catch (Exception e) {
            // Unreadable label data leaves the current labels unchanged
         }
      }

      VideoPlayerActivity.loadVideoLabels(activity, path);
      Uri uri = Uri.fromFile(new File(path));
      MediaItem item = MediaItem.fromUri(uri);
      ExoPlayer player = this.$player;
      player.setMediaItem(item);
      player.prepare();
      player.setPlayWhenReady(true);
      // The old runnable is taken off the handler queue before the field is overwritten; otherwise
      // it could still run with no reference left to remove it.
      if (activity.progressRunnable != null) {
         activity.handler.removeCallbacks(activity.progressRunnable);
      }

      activity.progressRunnable = new ViewRefresher(activity, 0);
      activity.handler.post(activity.progressRunnable);
      View overlay = activity.seekOverlay;
      if (overlay != null) {
         overlay.post(new ViewRefresher(activity, 2));
      }

      return kotlin.Unit.INSTANCE;
   }
}
