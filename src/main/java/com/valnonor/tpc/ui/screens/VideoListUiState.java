/*
 * Immutable state for a video list: loading and refreshing flags, the list of VideoFile entries,
 * cover bitmaps keyed by string, and an optional error text. copy$default builds a changed copy.
 * equals, hashCode and toString all use the five fields, so states with equal contents compare
 * equal and hash alike.
 */
package com.valnonor.tpc.ui.screens;

import android.graphics.Bitmap;
import com.valnonor.tpc.data.model.VideoFile;
import java.util.List;
import java.util.Map;

public final class VideoListUiState {
   public final boolean isLoading;
   public final boolean isRefreshing;
   public final List<VideoFile> videos;
   public final Map<String, Bitmap> videoCovers;
   /**
    * Null means no error. It is the only field that may be null.
    */
   public final String error;

   /**
    * videos and videoCovers throw when null, and both are stored as the same references the caller
    * passed in, not copied.
    */
   public VideoListUiState(boolean isLoading, boolean isRefreshing, List videos, Map videoCovers, String error) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(videos, "videos");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(videoCovers, "videoCovers");
      this.isLoading = isLoading;
      this.isRefreshing = isRefreshing;
      this.videos = videos;
      this.videoCovers = videoCovers;
      this.error = error;
   }

   /**
    * Each set bit in mask keeps that field from state instead of the argument: 1 isLoading, 2
    * isRefreshing, 4 videos, 8 videoCovers, 16 error. For example, mask 27 (1+2+8+16) replaces
    * only videos.
    */
   public static VideoListUiState copy$default(VideoListUiState state, boolean isLoading, boolean isRefreshing, List videos, Map videoCovers, String error, int mask) {
      boolean newIsLoading = isLoading;
      if ((mask & 1) != 0) {
         newIsLoading = state.isLoading;
      }

      boolean newIsRefreshing = isRefreshing;
      if ((mask & 2) != 0) {
         newIsRefreshing = state.isRefreshing;
      }

      List newVideos = videos;
      if ((mask & 4) != 0) {
         newVideos = state.videos;
      }

      Map newVideoCovers = videoCovers;
      if ((mask & 8) != 0) {
         newVideoCovers = state.videoCovers;
      }

      String newError = error;
      if ((mask & 16) != 0) {
         newError = state.error;
      }

      // Throws a NullPointerException when state is null, before any copy is built.
      state.getClass();
      // The checks run on the merged values, so a null argument is allowed when its mask bit takes
      // the old value instead.
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newVideos, "videos");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newVideoCovers, "videoCovers");
      return new VideoListUiState(newIsLoading, newIsRefreshing, newVideos, newVideoCovers, newError);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof VideoListUiState)) {
         return false;
      } else {
         VideoListUiState that = (VideoListUiState)other;
         if (this.isLoading != that.isLoading) {
            return false;
         } else if (this.isRefreshing != that.isRefreshing) {
            return false;
         } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.videos, that.videos)) {
            return false;
         } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.videoCovers, that.videoCovers)) {
            return false;
         } else {
            return kotlin.jvm.internal.Intrinsics.areEqual(this.error, that.error);
         }
      }
   }

   @Override
   public final int hashCode() {
      // Folds the fields in declaration order with multiplier 31; a null error adds 0.
      int result = Boolean.hashCode(this.isLoading) * 31;
      result = (result + Boolean.hashCode(this.isRefreshing)) * 31;
      result = (this.videos.hashCode() + result) * 31;
      result = (this.videoCovers.hashCode() + result) * 31;
      String error = this.error;
      return result + (error == null ? 0 : error.hashCode());
   }

   @Override
   public final String toString() {
      return new StringBuilder("VideoListUiState(isLoading=").append(this.isLoading).append(", isRefreshing=").append(this.isRefreshing)
            .append(", videos=").append(this.videos).append(", videoCovers=").append(this.videoCovers).append(", error=").append(this.error).append(")").toString();
   }
}
