/*
 * Gates OkHttp requests so that video playback gets the network. At most one VIDEO_PLAYBACK call
 * and two other calls run at once, and extra requests wait in pendingRequests. Each started call
 * is recorded in activeRequests and counted; removeRequest undoes both once, then drains the queue
 * to start whatever now fits. A starting playback cancels all non-playback calls, and while
 * videoPlaying is set only VIDEO_DOWNLOAD requests pass among the rest.
 */
package app.download

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import app.cover.ActiveRequestCallback

object NetworkRequestManager {

    // 活跃请求跟踪
    @JvmField
    internal val activeRequests = CopyOnWriteArrayList<ActiveRequest>()
    /**
     * Requests that did not fit under the caps, kept in arrival order.
     */
    private val pendingRequests = ConcurrentLinkedQueue<PendingRequest>()

    /**
     * activeVideoCount counts VIDEO_PLAYBACK entries of activeRequests and activeNonVideoCount
     * counts all others; they rise when a call is added and fall in removeRequest.
     */
    private val activeVideoCount = AtomicInteger(0)
    private val activeNonVideoCount = AtomicInteger(0)
    private val videoPriorityActive = AtomicBoolean(false)
    @JvmField
    val videoPlaying = AtomicBoolean(false) // 跟踪视频是否正在播放

    internal val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    init {
        resetState()
    }

    fun cancelNonVideoRequests() {
        // filter first copies the matching entries into a new list, so removing each one does not
        // disturb the iteration. Each removal also runs a drain.
        activeRequests.filter { it.type != RequestType.VIDEO_PLAYBACK }.forEach { req ->
            try {
                val call = req.call
                if (!call.isCanceled()) {
                    req.call.cancel()
                    Log.d("NetworkRequestManager", "Cancelled non-video request: ${req.tag} (${req.type})")
                }
            } catch (e: Exception) {
                Log.e("NetworkRequestManager", "Error cancelling request", e)
            }
            removeRequest(req)
        }
    }

    /**
     * Cancels the first active request with a matching tag and removes it from the active set.
     */
    fun cancelByTag(tag: String) {
        val request = activeRequests.firstOrNull { it.tag == tag } ?: return
        try {
            if (!request.call.isCanceled()) {
                request.call.cancel()
                Log.d("NetworkRequestManager", "Cancelled request by tag: $tag")
            }
        } catch (e: Exception) {
            Log.e("NetworkRequestManager", "Error cancelling request", e)
        }
        removeRequest(request)
    }

    fun removeRequest(activeRequest: ActiveRequest) {
        // 已移除的请求不再重复计数
        if (!activeRequests.remove(activeRequest)) return
        if (activeRequest.type == RequestType.VIDEO_PLAYBACK) {
            activeVideoCount.decrementAndGet()
        } else {
            activeNonVideoCount.decrementAndGet()
        }
        drainPendingRequests()
    }

    fun enqueueRequest(
        client: OkHttpClient,
        request: Request,
        type: RequestType,
        tag: String,
        callback: Callback
    ) {

        // Every request started here is recorded as LOW. Start order never depends on priority in
        // this file.
        val priority: RequestPriority = RequestPriority.LOW

        val videoCount = activeVideoCount.get()
        val nonVideoCount = activeNonVideoCount.get()

        // 视频播放请求
        if (type == RequestType.VIDEO_PLAYBACK) {
            // Only one playback runs at a time. Starting it cancels every non-playback request
            // once it is counted, so the drains that the cancellations run start no waiting
            // playback or non-video request beside it.
            if (videoCount < 1) {
                startRequest(client, request, priority, type, tag, callback)
                cancelNonVideoRequests()
            } else {
                pendingRequests.offer(PendingRequest(client, request, type, tag, callback))
            }
            return
        }

        // 非视频请求
        if (videoPlaying.get() && type != RequestType.VIDEO_DOWNLOAD) {
            Log.d("NetworkRequestManager", "Rejecting non-video request ${tag} - video is playing")
            // Other types fail at once through the caller's callback, which gets a new call that
            // never runs, instead of waiting in the queue.
            callback.onFailure(client.newCall(request), IOException("请求已暂停：视频正在播放"))
            return
        }

        // For example, with two non-playback calls running, a third one is queued.
        if (nonVideoCount < 2) {
            startRequest(client, request, priority, type, tag, callback)
        } else {
            pendingRequests.offer(PendingRequest(client, request, type, tag, callback))
        }
    }

    /**
     * Registers the call and raises its counter before call.enqueue, so the entry exists before
     * any completion can arrive.
     */
    fun startRequest(
        client: OkHttpClient, request: Request, priority: RequestPriority,
        type: RequestType, tag: String, callback: Callback
    ) {
        val call = client.newCall(request)
        val active = ActiveRequest(call, priority, type, tag)
        activeRequests.add(active)

        if (type == RequestType.VIDEO_PLAYBACK) {
            activeVideoCount.incrementAndGet()
        } else {
            activeNonVideoCount.incrementAndGet()
        }

        call.enqueue(ActiveRequestCallback(active, callback))
    }

    fun onVideoPlaybackStarted() {
        Log.d("NetworkRequestManager", "Video playback started - setting highest priority")

        Log.d(
            "NetworkRequestManager",
            "Prioritizing video playback - cancelling all non-video requests"
        )
        // The flags are set before the cancellations, so the drains those removals trigger can
        // start only waiting playback and VIDEO_DOWNLOAD requests.
        videoPlaying.set(true)
        videoPriorityActive.set(true)

        // 取消所有非视频相关请求
        cancelNonVideoRequests()
        
        // 清空待处理请求队列
        pendingRequests.forEach { it.callback.onFailure(it.client.newCall(it.request), IOException("请求已暂停：视频正在播放")) }
        pendingRequests.clear()

        // 临时暂停所有下载任务
        Log.d("NetworkRequestManager", "Pausing all downloads during video playback")
        // Launched in DownloadManager.scope, so this method returns without waiting for
        // pauseDownloads.
        DownloadManager.scope.launch { pauseDownloads() }
    }

    fun onVideoPlaybackStopped() {
        Log.d("NetworkRequestManager", "Video playback stopped - resuming normal network operations")
        // The flags are cleared before the drain, so waiting non-playback requests can start as
        // long as no playback call is counted.
        videoPlaying.set(false)
        videoPriorityActive.set(false)

        // 恢复下载任务
        DownloadManager.scope.launch { resumeDownloads() }

        // 重新处理待处理的请求
        drainPendingRequests()
    }

    /**
     * The counts are re-read for every entry because each startRequest raises them during the
     * loop.
     * Drains run on OkHttp's callback threads too, so one at a time: two at once could both start
     * the same waiting playback.
     */
    @Synchronized
    fun drainPendingRequests() {
        // 尝试从待处理请求中启动新请求
        val iterator = pendingRequests.iterator()
        while (iterator.hasNext()) {
            val pending = iterator.next()
            val type = pending.type
            val isVideoPlayback = type == RequestType.VIDEO_PLAYBACK
            val isVideoDownload = type == RequestType.VIDEO_DOWNLOAD

            val videoCount = activeVideoCount.get()
            val nonVideoCount = activeNonVideoCount.get()

            if (isVideoPlayback) {
                // A waiting playback starts only when none is running. Otherwise it stays queued,
                // and the later entries are still checked.
                if (videoCount < 1) {
                    startRequest(pending.client, pending.request, pending.priority, pending.type, pending.tag, pending.callback)
                    iterator.remove()
                    // This re-enters drainPendingRequests through removeRequest on the same
                    // thread. The @Synchronized monitor is reentrant, so it does not block itself.
                    cancelNonVideoRequests()
                }
                continue
            }

            // For example, with one non-playback call running, the first eligible entry starts and
            // raises the count to two, so the later ones stay queued.
            if (nonVideoCount < 2) {
                // 如果视频正在播放，只有视频下载允许启动
                if ((videoPlaying.get() || videoCount > 0) && !isVideoDownload) continue
                startRequest(pending.client, pending.request, pending.priority, pending.type, pending.tag, pending.callback)
                iterator.remove()
            }
        }
    }

    /**
     * Zeroes the counters and empties both collections without cancelling any call already
     * enqueued.
     */
    fun resetState() {
        videoPlaying.set(false)
        videoPriorityActive.set(false)
        activeVideoCount.set(0)
        activeNonVideoCount.set(0)
        pendingRequests.clear()
        activeRequests.clear()
        Log.d("NetworkRequestManager", "NetworkRequestManager state reset")
    }

    fun isVideoHoldingNetwork(): Boolean {
        if (videoPlaying.get() || videoPriorityActive.get()) return true

        val ctx = DownloadManager.appContext ?: return false
        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetwork ?: return false
        val caps = cm.getNetworkCapabilities(network) ?: return false

        // If neither flag is set, only a cellular network with a counted playback call holds the
        // network. A missing context, network or capabilities gives false.
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) &&
               activeVideoCount.get() > 0
    }

    // API请求专用方法
    @JvmName("executeApiRequest")
    suspend fun <T> executeApiRequest(
        client: OkHttpClient,
        request: Request,
        tag: String,
        callback: suspend (Result<Response>) -> Result<T>
    ): Result<T> {
        // 检查是否有视频正在播放
        if (videoPlaying.get()) {
            Log.d("NetworkRequestManager", "Skipping API request ${tag} - video is playing")
            // During playback the request is never sent. The callback still runs with a failure,
            // and its result is returned.
            return callback(Result.failure(IOException("请求已暂停：视频正在播放")))
        }

        if (isVideoHoldingNetwork()) {
            withContext(Dispatchers.IO) { delay(100) }

            if (videoPlaying.get()) {
                Log.d(
                    "NetworkRequestManager",
                    "Skipping API request ${tag} after wait - video is playing"
                )
                return callback(Result.failure(IOException("请求已暂停：视频正在播放")))
            }

            // After the suspending wait, the calling thread is blocked in 100 ms steps for up to
            // 100 rounds, about 10 s. The request then goes ahead whether or not the network was
            // freed.
            var retryCount = 0
            while (isVideoHoldingNetwork() && retryCount < 100) {
                try {
                    Thread.sleep(100)
                } catch (e: InterruptedException) {
                    Thread.currentThread().interrupt()
                }
                retryCount++
            }
        }

        // Counted as a non-playback call, like startRequest, but sent synchronously with execute.
        val call = client.newCall(request)
        val active = ActiveRequest(call, RequestPriority.MEDIUM, RequestType.API_REQUEST, tag)
        activeRequests.add(active)
        activeNonVideoCount.incrementAndGet()

        return try {
            val response = call.execute()
            // Removed before the callback runs, so waiting requests can start while the callback
            // handles the response.
            removeRequest(active)
            val result = if (!response.isSuccessful) {
                // A failed status is closed and turned into a failure carrying its code and
                // message. A successful response is handed to the callback still open.
                response.close()
                Result.failure(Exception("HTTP ${response.code}: ${response.message}"))
            } else {
                Result.success(response)
            }
            callback(result)
        } catch (e: IOException) {
            removeRequest(active)
            callback(Result.failure(e))
        }
    }
}
