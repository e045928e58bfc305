/*
 * Application start-up: gives DownloadManager the context, installs CrashLogger for uncaught
 * exceptions, opens an appending playback log under Downloads and loads its history, then runs
 * EmptyFolderCleaner on an IO coroutine. Logger setup failures are only logged, so start-up
 * continues.
 */
package com.valnonor.tpc

import android.app.Application
import android.os.Environment
import android.util.Log
import dagger.hilt.android.HiltAndroidApp
import java.io.File
import java.io.FileWriter
import java.io.PrintWriter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.download.CrashLogger
import app.download.DownloadManager
import app.download.VideoPlaybackLogger

@HiltAndroidApp(Application::class)
class TPCApplication : Hilt_TPCApplication() {
    override fun onCreate() {
        super.onCreate()
        DownloadManager.appContext = this
        Thread.setDefaultUncaughtExceptionHandler(CrashLogger())
        // 播放器日志：输出到 TPC总部/logs/video_playback.log（持久化文本）
        try {
            val logDir = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "TPC总部/logs"
            )
            logDir.mkdirs()
            VideoPlaybackLogger.logFile = File(logDir, "video_playback.log")
            // 如果日志文件超过 1MB，重置
            if (VideoPlaybackLogger.logFile!!.exists() && VideoPlaybackLogger.logFile!!.length() > 1024 * 1024) {
                // A log over 1,048,576 bytes is removed before the writer opens, so appending
                // starts a fresh file.
                VideoPlaybackLogger.logFile!!.delete()
            }
            // Append mode with autoflush, so each println reaches disk and entries survive
            // restarts.
            VideoPlaybackLogger.logWriter = PrintWriter(
                FileWriter(VideoPlaybackLogger.logFile, true), true
            )
            VideoPlaybackLogger.loadHistory()
        } catch (e: Exception) {
            Log.e("VideoPlaybackLogger", "Failed to init logger", e)
        }

        CoroutineScope(Dispatchers.IO).launch {
            EmptyFolderCleaner(this@TPCApplication, null).invokeSuspend(Unit)
        }
    }

    companion object {
        /**
         * Returns true only when dir held no files at any depth and was itself deleted. Example:
         * a/b with b empty deletes b then a; if a also holds x.txt, b goes but a stays and false
         * returns. Folders named 哨兵视频 or 全景视频, or unreadable ones, are kept and count as non-empty
         * for their parent.
         */
        @JvmStatic
        fun deleteEmptyFolders(dir: File): Boolean {
            if (!dir.exists() || !dir.isDirectory) return false
            val children = dir.listFiles() ?: return false
            var isEmpty = true
            for (child in children) {
                if (!child.isDirectory || !deleteEmptyFolders(child)) {
                    isEmpty = false
                }
            }
            if (isEmpty && dir.name != "哨兵视频" && dir.name != "全景视频") {
                val success = dir.delete()
                if (success) {
                    Log.d("TPCApplication", "Deleted empty folder: ${dir.absolutePath}")
                }
                return success
            }
            return false
        }
    }
}
