/*
 * Throttles cover-loading jobs that callers pass in as suspend blocks. They run on a shared IO
 * coroutine scope, with separate caps for date covers and video covers, each read from
 * tpc_settings and clamped to 1..10. Both entry points return without work while
 * NetworkRequestManager.videoPlaying is set. Date-cover requests over the cap are dropped, while
 * video-cover requests over the cap are queued. A single worker, guarded by queueRunning, runs the
 * queued jobs and is started from the finally of each directly launched video job.
 */
package app.download

import android.content.Context
import android.util.Log
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object CoverFetchManager {
    /**
     * Raised inside the launched coroutine and lowered in its finally, so blocks that end by
     * throwing are released too.
     */
    @JvmField
    val dateActiveCount = AtomicInteger(0)
    /**
     * Counts both directly launched video jobs and the one the queue worker is running.
     */
    @JvmField
    val videoActiveCount = AtomicInteger(0)

    /**
     * SupervisorJob keeps one failed or cancelled cover job from cancelling the others in this
     * scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Waiting video jobs, oldest first. LinkedList is not thread-safe, so every access below is
     * made inside synchronized(videoQueue).
     */
    private val videoQueue: LinkedList<Pair<String, suspend () -> Unit>> = LinkedList()

    private val queueRunning = AtomicBoolean(false)

    /**
     * This object holds no Context, so the Application is reached by reflection on ActivityThread;
     * any failure, including a failed cast, is logged and gives null.
     */
    private fun getApplicationContext(): Context? {
        return try {
            val activityThreadClass = Class.forName("android.app.ActivityThread")
            val activityThread =
                activityThreadClass.getMethod("currentActivityThread").invoke(null)
            val application = activityThreadClass.getMethod("getApplication").invoke(activityThread)
            application as Context
        } catch (e: Exception) {
            Log.e("CoverFetchManager", "Error getting application context", e)
            null
        }
    }

    /**
     * Read on every call, so a changed setting applies at the next check. For example, 0 gives 1,
     * 25 gives 10, and a missing context or an exception gives 1.
     */
    private fun getVideoConcurrentLimit(): Int {
        return try {
            val context = getApplicationContext()
            if (context == null) {
                Log.w("CoverFetchManager", "Context is null, using default video cover concurrent")
                1 // 默认值
            } else {
                val prefs = context.getSharedPreferences("tpc_settings", Context.MODE_PRIVATE)
                val raw = prefs.getInt("video_cover_concurrent", 1)
                // 确保值在有效范围内
                max(1, min(10, raw))
            }
        } catch (e: Exception) {
            Log.e("CoverFetchManager", "Error getting video cover concurrent count", e)
            1 // 出错时返回默认值
        }
    }

    fun fetchDateCover(key: String, block: suspend () -> Unit) {
        Log.d("CoverFetchManager", "fetchDateCover called for key: $key")
        
        // 检查是否有视频正在播放，如果有则跳过本地封面处理
        if (NetworkRequestManager.videoPlaying.get()) {
            Log.d("CoverFetchManager", "Skipping date cover fetch - video is playing")
            return
        }
        
        val current = dateActiveCount.get()
        val limit = try {
            val context = getApplicationContext()
            if (context == null) {
                Log.w("CoverFetchManager", "Context is null, using default date cover concurrent")
                1 // 默认值
            } else {
                val prefs = context.getSharedPreferences("tpc_settings", Context.MODE_PRIVATE)
                val raw = prefs.getInt("date_cover_concurrent", 1)
                max(1, min(10, raw))
            }
        } catch (e: Exception) {
            Log.e("CoverFetchManager", "Error getting date cover concurrent count", e)
            1 // 出错时返回默认值
        }
        // Over the cap the request is discarded, not queued: with a cap of 2 and two jobs running,
        // a third call returns and its block never runs.
        if (current >= limit) {
            Log.d("CoverFetchManager", "Date cover limit reached, skipping $key")
            return
        }

        // The counter is raised inside the coroutine, not before launch, and exceptions are only
        // logged, so the caller never sees a failure.
        scope.launch {
            dateActiveCount.incrementAndGet()
            try {
                block()
            } catch (e: Exception) {
                Log.e("CoverFetchManager", "Error fetching date cover for $key", e)
            } finally {
                dateActiveCount.decrementAndGet()
            }
        }
    }

    fun fetchVideoCover(key: String, block: suspend () -> Unit) {
        Log.d("CoverFetchManager", "fetchVideoCover called for key: $key")
        
        // 检查是否有视频正在播放，如果有则跳过本地封面处理
        if (NetworkRequestManager.videoPlaying.get()) {
            Log.d("CoverFetchManager", "Skipping video cover fetch - video is playing")
            return
        }
        
        val current = videoActiveCount.get()
        val limit = getVideoConcurrentLimit()

        if (current >= limit) {
            Log.d("CoverFetchManager", "Video cover limit reached, queuing request for $key")
            synchronized(videoQueue) {
                videoQueue.addLast(Pair(key, block))
            }
            return
        }

        Log.d("CoverFetchManager", "Starting video cover fetch for $key")
        // Counted before launch, so a call made right after this one already sees the slot taken.
        videoActiveCount.incrementAndGet()
        scope.launch {
            try {
                block()
            } catch (e: Exception) {
                Log.e("CoverFetchManager", "Error fetching video cover for $key", e)
            } finally {
                videoActiveCount.decrementAndGet()
                // The slot just freed lets the worker take the oldest waiting job.
                startQueueWorker()
            }
        }
    }

    fun startQueueWorker() {
        // A cheap read comes first, then compareAndSet, so that of several simultaneous callers
        // only one launches a worker.
        if (queueRunning.get()) return
        if (!queueRunning.compareAndSet(false, true)) return

        scope.launch {
            try {
                // Each block is awaited before the next poll, so the worker adds at most one to
                // videoActiveCount at a time.
                while (true) {
                    val request: Pair<String, suspend () -> Unit>? = synchronized(videoQueue) { videoQueue.pollFirst() }
                    if (request == null) {
                        Log.d("CoverFetchManager", "Video cover queue is empty")
                        break
                    }

                    val current = videoActiveCount.get()
                    val limit = getVideoConcurrentLimit()

                    if (current >= limit) {
                        // can't start now; put request back at the front and exit the worker
                        Log.d("CoverFetchManager", "Concurrent limit reached, re-queuing request")
                        synchronized(videoQueue) {
                            // Putting the job back at the head keeps it ahead of newer entries.
                            // The worker then ends and is restarted by the next direct job's
                            // finally.
                            videoQueue.addFirst(request)
                        }
                        break
                    }

                    Log.d("CoverFetchManager", "Processing queued video cover request for ${request.first}")
                    // run the request's block but guard the counter and exceptions
                    try {
                        videoActiveCount.incrementAndGet()
                        request.second()
                    } catch (e: Exception) {
                        Log.e("CoverFetchManager", "Error fetching queued video cover for ${request.first}", e)
                    } finally {
                        videoActiveCount.decrementAndGet()
                    }
                }
            } finally {
                // Cleared in finally so that a cancelled or failed worker does not block later
                // startQueueWorker calls.
                queueRunning.set(false)
            }
        }
    }
}
