/*
 * Click handler on the panorama player that queues the current video for download. It reads the
 * video URL and type from the activity's intent, picks a target directory and category, and
 * derives key, base URL, optional auth and info URL from the URL text. It then hands one
 * DownloadTask to DownloadManager and shows a toast.
 */
package com.valnonor.tpc.ui.screens;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.util.List;

import app.download.DownloadManager;
import app.download.DownloadTask;
import app.download.NoOpCallback;

public final class DownloadClickListener implements View.OnClickListener {
   public final PanoramaVideoPlayerActivity activity;
   public final String folderName;

   public DownloadClickListener(PanoramaVideoPlayerActivity activity, String folderName) {
      this.activity = activity;
      this.folderName = folderName;
   }

   @Override
   public final void onClick(View view) {
      Activity activity = this.activity;
      String videoUrl = activity.getIntent().getStringExtra("video_url");
      if (videoUrl != null && videoUrl.length() != 0) {
         // Type 0 selects the sentry directory and category. Any other value, including the
         // default 1 when the extra is absent, selects the panoramic ones.
         int videoType = activity.getIntent().getIntExtra("videoType", 1);
         String category = videoType == 0 ? "哨兵视频" : "全景视频";
         File baseDir = videoType == 0 ? util.FileUtils.sentryDir() : util.FileUtils.panoramicDir();
         String folderName = this.folderName;
         // The subfolder name is the first 8 characters of folderName, or of the current time in
         // milliseconds when folderName is null.
         File targetDir = new File(baseDir,
               folderName != null ? kotlin.text.StringsKt.take(folderName, 8) : kotlin.text.StringsKt.take(String.valueOf(System.currentTimeMillis()), 8));
         targetDir.mkdirs();
         String key = kotlin.text.StringsKt.substringAfter(videoUrl, "key=", videoUrl);
         String baseUrl = kotlin.text.StringsKt.substringBefore(videoUrl, "api/videoStream", videoUrl);
         String authValue = kotlin.text.StringsKt.substringAfter(videoUrl, "auth=", videoUrl);
         // Auth is null when "auth=" is missing, which shows up as the substring equalling the
         // whole URL.
         String auth = kotlin.jvm.internal.Intrinsics.areEqual(authValue, videoUrl) ? null : authValue;
         String infoUrl = baseUrl + "api/videoInfo?key=" + key;
         List tasks = kotlin.collections.CollectionsKt.listOf(new DownloadTask(key, folderName + ".mp4", null, null, null,
               null, null, infoUrl, true));
         DownloadManager.INSTANCE.enqueue(baseUrl, tasks, targetDir, category, auth, activity, NoOpCallback.INSTANCE, count -> kotlin.Unit.INSTANCE);
         Toast.makeText(activity, "已添加到下载队列", Toast.LENGTH_SHORT).show();
      } else {
         Toast.makeText(activity, "无法获取视频地址", Toast.LENGTH_SHORT).show();
      }

   }
}
