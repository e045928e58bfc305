/*
 * Runs a batch of video downloads on a background scope and publishes state for each item through
 * the downloads StateFlow and a completion event through events. enqueue first marks every item
 * DOWNLOADING, then its coroutine passes the batch to VideoDownloader.downloadAll and rebuilds the
 * whole list on each progress callback. pauseTask and resumeTask only edit pausedTasks and the
 * published list, and they make no call into the downloader. After the batch finishes or throws,
 * the final list stays visible for a few seconds, and then it and pausedTasks are cleared.
 */
package app.download

import android.content.Context
import dagger.hilt.android.EntryPointAccessors
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import okhttp3.OkHttpClient

object DownloadManager {
    internal val _downloads = MutableStateFlow<List<ActiveDownload>>(emptyList())
    val downloads: StateFlow<List<ActiveDownload>> = _downloads

    /**
     * With default settings there is no replay or buffer, so an event emitted while nothing is
     * collecting is not delivered to later collectors.
     */
    private val _events = MutableSharedFlow<DownloadCompletedEvent>()
    val events: SharedFlow<DownloadCompletedEvent> = _events.asSharedFlow()

    /**
     * SupervisorJob keeps one failed launch from cancelling other batches running in the same
     * scope.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    internal val _downloadsPaused = MutableStateFlow(false)

    // Shared state across fragments
    internal val lock = Mutex()
    private val pausedTasks = mutableSetOf<String>() // Video keys shown as paused
    @JvmField
    var appContext: Context? = null

    @JvmStatic
    fun enqueue(
        baseUrl: String,
        items: List<DownloadTask>,
        saveDir: File,
        typeDir: String,
        auth: String? = null,
        context: android.content.Context? = null,
        onProgress: (current: Int, total: Int, currentItem: String) -> Unit,
        onComplete: (Int) -> Unit? = {}
    ) {
        // This replaces any list from an earlier batch at once, before the coroutine starts, and
        // each entry's index i keeps the order of items.
        _downloads.value = items.mapIndexed { i, item ->
            ActiveDownload(item.videoKey, item.fileName, typeDir, baseUrl, 0, items.size,
                DownloadStatus.DOWNLOADING, i, DownloadPhase.VIDEO, 0f)
        }

        scope.launch {
            try {
                // Without a context, a plain OkHttpClient() is built in place of the Hilt-provided
                // client.
                val okHttpClient = if (context != null) {
                    val hiltEntryPoint = EntryPointAccessors.fromApplication(
                        context.applicationContext,
                        AppEntryPoint::class.java
                    )

                    hiltEntryPoint.okHttpClient()
                } else {
                    null
                }
                val downloadResult: Int = VideoDownloader(okHttpClient ?: OkHttpClient(), context).downloadAll(
                    baseUrl, items, saveDir, auth
                ) { current, total, name, phase, phaseProgress ->

                    _downloads.value = items.mapIndexed { i, t ->
                        val itemIndex = i + 1
                        // Pause takes priority over completion. For example, with current 3, items
                        // 1 and 2 show COMPLETED, item 3 shows the reported phase and
                        // phaseProgress, and later items show VIDEO at 0; a key in pausedTasks
                        // shows PAUSED at any position.
                        val status = when {
                            t.videoKey in pausedTasks -> DownloadStatus.PAUSED
                            itemIndex < current -> DownloadStatus.COMPLETED
                            else -> DownloadStatus.DOWNLOADING
                        }
                        ActiveDownload(t.videoKey, t.fileName, typeDir, baseUrl, current, total, status, i,
                            if (itemIndex == current) phase else DownloadPhase.VIDEO,
                            if (itemIndex == current) phaseProgress else 0f)
                    }
                    onProgress(current, total, name)
                }
                // Every item is shown COMPLETED in phase CONFIG at progress 1, whatever value
                // downloadResult holds.
                _downloads.value = items.mapIndexed { i, t ->
                    ActiveDownload(t.videoKey, t.fileName, typeDir, baseUrl, items.size, items.size,
                        DownloadStatus.COMPLETED, i, DownloadPhase.CONFIG, 1f)
                }

                _events.emit(
                    DownloadCompletedEvent(typeDir, downloadResult)
                )
                // onComplete runs only after this two-second display of the finished list.
                delay(2000)
                _downloads.value = emptyList()
                pausedTasks.clear()
                onComplete(downloadResult)
            } catch (e: Exception) {
                // Any exception marks every item FAILED, including items already finished, and
                // this path emits no event and does not call onComplete.
                _downloads.value = items.mapIndexed { i, t ->
                    ActiveDownload(t.videoKey, t.fileName, typeDir, baseUrl, items.size, items.size, DownloadStatus.FAILED, i, DownloadPhase.VIDEO, 0f)
                }
                delay(3000)
                _downloads.value = emptyList()
                pausedTasks.clear()
            }
        }
    }

    fun removeTask(videoKey: String) {
        // Progress updates rebuild the list from the batch's items, so an entry removed here
        // reappears on the next update of a running batch.
        _downloads.value = _downloads.value.filter { it.videoKey != videoKey }
    }

    // The key joins pausedTasks first. Only DOWNLOADING entries become PAUSED, and the others are
    // untouched.
    fun pauseTask(videoKey: String) {
        pausedTasks.add(videoKey)
        _downloads.value = _downloads.value.map {
            // Because progress updates also check pausedTasks, the PAUSED status survives later
            // list rebuilds until resumeTask removes the key.
            if (it.videoKey == videoKey && it.status == DownloadStatus.DOWNLOADING) it.withStatus(DownloadStatus.PAUSED) else it
        }
    }

    // This reverses a pause, and only PAUSED entries return to DOWNLOADING.
    fun resumeTask(videoKey: String) {
        pausedTasks.remove(videoKey)
        _downloads.value = _downloads.value.map {
            if (it.videoKey == videoKey && it.status == DownloadStatus.PAUSED) it.withStatus(DownloadStatus.DOWNLOADING) else it
        }
    }

    // The key of a downloaded video is its absolute path, the value the selection sets hold.
    fun getTaskKey(file: File): String = file.absolutePath
}
