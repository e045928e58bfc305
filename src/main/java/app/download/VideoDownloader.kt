/*
 * Downloads videos from a server's api/videoStream endpoint into a local directory, then saves a
 * cover, an info JSON and a label config into a data/ folder beside each video. downloadAll walks
 * the task list on the IO dispatcher and calls downloadVideo for each task. It wraps the per-phase
 * callbacks into a ProgressReporter that carries the task position, and stops between tasks once
 * DownloadTaskState.isRunning is cleared. downloadVideo checks the file name, skips files already
 * present, and waits for NetworkRequestManager.videoPlaying to clear. It then fetches and writes
 * the bytes, asks the media scanner to index them, and handles the cover and config steps.
 */
package app.download

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.net.URLEncoder
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * downloadAll 的进度回调: (当前任务序号 1 起, 任务总数, 当前文件名, 阶段, 阶段进度 0.0~1.0)
 */
typealias ProgressReporter = (current: Int, total: Int, currentItem: String, phase: DownloadPhase, phaseProgress: Float) -> Unit

/**
 * 下载任务的运行标志: downloadAll 在两个任务之间检查，清除后不再开始下一个任务。
 */
object DownloadTaskState {
    /**
     * Exposed as a plain static field for Java callers. It starts as true, so downloadAll proceeds
     * until some caller stores false.
     */
    @JvmField
    val isRunning = AtomicBoolean(true)
}

/**
 * 视频下载器
 *
 * 下载流程:
 * 1. 等待视频播放完毕
 * 2. 下载视频文件到输出目录
 * 3. 下载封面和配置到输出目录下的 data/ 子目录
 * 4. 广播 MEDIA_SCANNER_SCAN_FILE 让系统刷新媒体库
 */
class VideoDownloader(client: OkHttpClient, val context: Context?) {

    /**
     * Built on first access from okHttpClientProvider, then reused for the life of this instance.
     */
    val okHttpClient by lazy(okHttpClientProvider)

    /**
     * 下载单个视频及其封面和配置
     */
    suspend fun downloadVideo(
        baseUrl: String,
        task: DownloadTask,
        outputDir: File,
        auth: String?,
        onPhaseProgress: (DownloadPhase, Float) -> Unit // (phase, progress 0.0~1.0)
    ): Boolean {
        try {
            // 检查文件是否已存在
            val existingFile = File(outputDir, task.fileName)
            // Both the video path and its data/ counterpart are checked, because fileName may hold
            // directory parts. With "../x.mp4" the canonical video path leaves outputDir, so the
            // task is rejected with false.
            val targetDataDir = File(existingFile.parentFile ?: outputDir, "data")
            if (!isWithinDir(outputDir, existingFile) ||
                !isWithinDir(targetDataDir, File(targetDataDir, task.fileName))
            ) {
                Log.e("VideoDownloader", "Invalid file name, outside output directory: ${task.fileName}")
                return false
            }
            // Only a non-empty existing file counts as done. A zero-length leftover is downloaded
            // again. A skip returns true, so downloadAll counts it as a success.
            if (existingFile.exists() && existingFile.length() > 0) {
                Log.d("VideoDownloader", "File already exists, skipping: ${task.fileName}")
                return true
            }

            // 1. 等待视频播放完毕
            val canProceed = waitForPlayback(task.fileName)
            // waitForPlayback returns false only when playback is still flagged after its 30
            // one-second waits.
            if (!canProceed) {
                Log.d("VideoDownloader", "Download cancelled due to video playback: ${task.fileName}")
                return false
            }

            // 2. 下载视频文件
            val videoUrl = buildStreamUrl(baseUrl, task.videoKey, auth)
            // 日志中不输出 auth 参数
            Log.d("VideoDownloader", "Download URL: ${videoUrl.substringBefore("&auth=")}")
            // The auth value is always appended last, so cutting the logged URL at "&auth=" hides
            // just the credential.
            val request = Request.Builder().url(videoUrl).build()
            onPhaseProgress(DownloadPhase.VIDEO, 0.1f)
            // The whole body is held in memory as one array. Null and empty results are treated
            // alike as failures below.
            val videoBytes = withContext(Dispatchers.IO) {
                downloadBytes(request, task.videoKey)
            }
            Log.d("VideoDownloader", "Downloaded bytes: ${videoBytes?.size ?: 0}")

            if (videoBytes == null || videoBytes.isEmpty()) {
                Log.e("VideoDownloader", "Download failed: response unsuccessful or empty body")
                return false
            }
            // Video progress is reported at fixed points: 0.1 before the request, 0.9 after the
            // bytes arrive and 1.0 after the scan. No byte-level progress is reported.
            onPhaseProgress(DownloadPhase.VIDEO, 0.9f)

            // 写入视频文件
            outputDir.mkdirs()
            // This is the same path checked by existingFile and isWithinDir above, so the write
            // stays inside outputDir.
            val videoFile = File(outputDir, task.fileName)

            try {
                FileOutputStream(videoFile).use { fos ->
                    fos.write(videoBytes)
                    fos.flush()
                }
            } catch (e: Exception) {
                Log.e("VideoDownloader", "Error writing video file: ${e.message}")
                return false
            }

            // 验证文件是否写入成功
            if (!videoFile.exists() || videoFile.length() <= 0L) {
                Log.e("VideoDownloader", "Failed to write video file: ${videoFile.absolutePath}")
                return false
            }
            Log.d("VideoDownloader", "Video file written successfully: ${videoFile.absolutePath}")

            // 让系统媒体库扫描新文件
            if (context != null) {
                try {
                    val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
                        data = Uri.fromFile(videoFile)
                    }
                    context.sendBroadcast(scanIntent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // data/ sits in the video file's own parent directory. That is outputDir itself when
            // fileName has no directory part.
            val dataDir = File(videoFile.parentFile ?: outputDir, "data")
            dataDir.mkdirs()
            onPhaseProgress(DownloadPhase.VIDEO, 1.0f)

            // 3. 保存封面
            val cover = task.cover
            if (cover != null) {
                // 使用已缓存的 bitmap
                Log.d("VideoDownloader", "Using cached cover for: ${task.fileName}")
                onPhaseProgress(DownloadPhase.COVER, 0.5f)
                // The name is derived by text replacement: "a.mp4" becomes "a_cover.jpg". A name
                // without ".mp4" is used unchanged.
                val coverFile = File(dataDir, task.fileName.replace(".mp4", "_cover.jpg"))
                // The Boolean result is ignored, so a cover that fails to save does not fail the
                // download.
                saveCoverBitmap(cover, coverFile)
                onPhaseProgress(DownloadPhase.COVER, 1.0f)
            } else {
                val coverUrl = task.coverUrl
                // With a null or empty URL, no cover is fetched, but the phase is still reported
                // complete.
                if (coverUrl != null && coverUrl.length != 0) {
                    Log.d("VideoDownloader", "Downloading cover for: ${task.fileName}, coverUrl: $coverUrl")
                    onPhaseProgress(DownloadPhase.COVER, 0.5f)
                    // 没有缓存，从网络下载
                    withContext(Dispatchers.IO) {
                        downloadCover(dataDir, task.fileName, coverUrl, auth)
                    }
                    onPhaseProgress(DownloadPhase.COVER, 1.0f)
                } else {
                    Log.d("VideoDownloader", "No cover available for: ${task.fileName}")
                    onPhaseProgress(DownloadPhase.COVER, 1.0f)
                }
            }

            // 4. 保存视频配置
            if (!task.isPanoramic) {
                onPhaseProgress(DownloadPhase.CONFIG, 0.5f)
                saveInfoJson(task, dataDir)
                withContext(Dispatchers.IO) {
                    fetchVideoConfig(task, dataDir, baseUrl, auth)
                }
            }

            onPhaseProgress(DownloadPhase.CONFIG, 1.0f)

            Log.d("VideoDownloader", "Downloaded: ${task.fileName}")
            return true
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("VideoDownloader", "Download error: ${e.message}")
            return false
        }
    }

    /**
     * 下载视频列表
     */
    suspend fun downloadAll(
        baseUrl: String,
        tasks: List<DownloadTask>,
        outputDir: File,
        auth: String?,
        onProgress: ProgressReporter
    ): Int {
        val total = tasks.size
        var success = 0

        Log.d("VideoDownloader", "Starting download of $total tasks to ${outputDir.absolutePath}")

        // The whole loop, including every downloadVideo call, runs on the IO dispatcher.
        withContext(Dispatchers.IO) {
            var i = 0
            // Captures the mutable i, so the reported position follows the current task. With i=2
            // it reports task 3 of total.
            val phase = { currentPhase: DownloadPhase, phaseProgress: Float ->
                onProgress(i + 1, total, tasks[i].fileName, currentPhase, phaseProgress)
            }

            // Cancellation is checked only between tasks, so the current download runs to
            // completion. An empty list skips the loop.
            while (i < total && DownloadTaskState.isRunning.get()) {
                // Announces the task at 0 progress before downloadVideo starts reporting its own
                // phases.
                onProgress(i + 1, total, tasks[i].fileName, DownloadPhase.VIDEO, 0f)
                val task = tasks[i]
                val res = downloadVideo(baseUrl, task, outputDir, auth, phase)
                if (res) {
                    val position = i + 1
                    val outputPath = outputDir.absolutePath
                    val count = tasks.size
                    Log.d("VideoDownloader", "[$position/$count] Downloaded: ${tasks[i].fileName} -> $outputPath")
                    // This also counts tasks skipped because the file already existed, since
                    // downloadVideo returns true for them.
                    success += 1
                } else {
                    val position = i + 1
                    val count = tasks.size
                    Log.d("VideoDownloader", "[$position/$count] Skipped or cancelled: ${tasks[i].fileName}")
                }
                i = i + 1
            }
            // This is logged whenever the flag is clear after the loop, even if it was cleared
            // after the last task had finished.
            if (!DownloadTaskState.isRunning.get()) {
                Log.d("VideoDownloader", "Download task cancelled by user")
            }
            Log.d("VideoDownloader", "Download completed: $success/${tasks.size} successful")
        }
        // This is the number of tasks whose downloadVideo call returned true. It is 0 for an empty
        // list.
        return success
    }

    /**
     * 下载视频内容，视频开始播放时取消
     */
    private suspend fun downloadBytes(request: Request, videoKey: String): ByteArray? =
        DownloadCancelJob(this, request, videoKey).execute()

    /**
     * 从网络下载封面到 data/ 目录
     */
    private suspend fun downloadCover(dataDir: File, fileName: String, coverUrl: String, auth: String?) =
        CoverDownloader(dataDir, fileName, coverUrl, auth, this).download()

    /**
     * 下载视频标签 (api/videoInfo) 到 data/ 目录
     */
    private fun fetchVideoConfig(task: DownloadTask, dataDir: File, baseUrl: String, auth: String?) =
        LabelDownloader(task, dataDir, baseUrl, auth, this).download()

    /**
     * 等待视频播放完毕
     *
     * 这里我们等待 videoPlaying 标志变为 false
     */
    private suspend fun waitForPlayback(videoName: String): Boolean {
        var waitCount = 0
        val maxWait = 30 // 最多等待 30 秒
        // Polls once a second for at most 30 checks. If playback stops after 3.5 s, the loop runs
        // 4 times and then exits.
        while (NetworkRequestManager.videoPlaying.get() && waitCount < maxWait) {
            Log.d("VideoDownloader", "Waiting for video playback to complete before downloading: $videoName (${maxWait - waitCount}s remaining)")
            delay(1000)
            waitCount++
        }
        // The flag is read again rather than relying on waitCount, so playback that ends during
        // the last delay still allows the download.
        return !NetworkRequestManager.videoPlaying.get()
    }

    /**
     * 构建视频流 URL
     */
    private fun buildStreamUrl(baseUrl: String, videoKey: String, auth: String?): String {
        val url = baseUrl.split("?")[0]
        val base = if (url.endsWith("/")) url else "$url/"
        var result = "${base}api/videoStream?key=${videoKey}"
        if (auth != null && auth.isNotEmpty()) {
            val encodedAuth = URLEncoder.encode(auth, "UTF-8")
            // URLEncoder encodes spaces as "+". A literal "+" is already "%2B", so only spaces
            // change: "a b+c" becomes "a+b%2Bc" and then "a%20b%2Bc".
            val escapedAuth = encodedAuth.replace("+", "%20")
            result += "&auth=${escapedAuth}"
        }
        return result
    }

    /**
     * 判断文件是否位于指定目录之内
     */
    private fun isWithinDir(baseDir: File, file: File): Boolean {
        // Canonical paths resolve ".." segments and symbolic links before the comparison.
        val basePath = baseDir.canonicalFile.path
        val targetPath = file.canonicalFile.path
        // The trailing separator stops "/out2/f" from matching base "/out". The base directory
        // itself is not accepted as inside.
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        return targetPath.startsWith(prefix)
    }

    /**
     * 保存封面 bitmap 到文件
     */
    internal fun saveCoverBitmap(bitmap: Bitmap, outputFile: File): Boolean {
        return try {
            // An existing cover is never overwritten, and the call still reports success.
            if (outputFile.exists()) return true
            val fos = FileOutputStream(outputFile)
            try {
                // Encodes as JPEG at quality 85. The Boolean returned by compress is not checked.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos)
                fos.flush()
            } finally {
                // The stream is closed in finally, so the file handle is released even when
                // compress or flush throws.
                fos.close()
            }
            true
        } catch (e: Exception) {
            Log.e("VideoDownloader", "Failed to save cover bitmap: ${e.message}")
            false
        }
    }

    /**
     * 保存视频信息JSON
     */
    private fun saveInfoJson(task: DownloadTask, dataDir: File) {
        try {
            // The file name is derived like the cover name: "a.mp4" becomes "a_info.json".
            val infoFile = File(dataDir, task.fileName.replace(".mp4", "_info.json"))
            val json = JSONObject()
            // Only non-null fields are written. When all four are null, the file holds "{}".
            task.person?.let { json.put("person", it) }
            task.car?.let { json.put("car", it) }
            task.motionG?.let { json.put("motionG", it) }
            task.motionGyro?.let { json.put("motionGyro", it) }

            FileOutputStream(infoFile).use { fos ->
                val bytes = json.toString().toByteArray(Charsets.UTF_8)
                fos.write(bytes)
            }
        } catch (e: Exception) {
            // Failures are only logged, so a missing info file never fails the download.
            Log.e("VideoDownloader", "Failed to save info json: ${e.message}")
        }
    }
}
