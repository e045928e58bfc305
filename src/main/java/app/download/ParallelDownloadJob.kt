/*
 * Starts one async job per item inside coroutineScope, so run returns only after every job has
 * ended, and an exception from one cancels the others. Each job gets its zero-based index, a lock
 * object and a semaphore shared by all jobs, and successCount, and it returns a Boolean. The
 * number of true results is logged against total and returned.
 */
package app.download

import android.util.Log
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore

/**
 * Downloads all items in parallel, at most two at a time, and returns how many succeeded.
 */
internal class ParallelDownloadJob(
    private val items: List<DownloadTask>,
    private val total: Int,
    private val onProgress: (current: Int, total: Int, currentItem: String, phase: DownloadPhase, phaseProgress: Float) -> Unit,
    private val downloader: VideoDownloader,
    private val baseUrl: String,
    private val saveDir: File,
    private val typeDir: String,
    private val successCount: Ref.IntRef
) {
    suspend fun run(): Int = coroutineScope {
        val lock = Any()
        val semaphore = Semaphore(2)

        val jobs = items.mapIndexed { index, item ->
            async {
                runVideoDownloadJob(
                    item, lock, semaphore, onProgress, index, total,
                    downloader, baseUrl, saveDir, typeDir, successCount
                )
            }
        }
        val results = jobs.awaitAll()
        val successfulDownloads = results.count { it }
        Log.d("VideoDownloader", "Download completed: $successfulDownloads/$total successful")
        successfulDownloads
    }
}
