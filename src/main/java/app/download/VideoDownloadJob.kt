/*
 * Runs one video download and reports whether it succeeded. It first reports zero progress for
 * this file, then downloads through videoDownloader while holding one semaphore permit, then
 * advances the shared currentIndex counter. Progress calls and counter updates happen inside
 * synchronized(lock), the same monitor handed to the progress forwarder. Ordinary exceptions
 * become false, while cancellation propagates to the caller.
 */
package app.download

import android.util.Log
import com.valnonor.tpc.ui.screens.sentry.DownloadProgressForwarder
import java.io.File
import kotlinx.coroutines.sync.Semaphore
import kotlin.jvm.internal.Ref

internal suspend fun runVideoDownloadJob(
    downloadTask: DownloadTask,
    lock: Any,
    semaphore: Semaphore,
    progressCallback: (current: Int, total: Int, fileName: String, phase: DownloadPhase, progress: Float) -> Unit,
    videoIndex: Int,
    totalSize: Int,
    videoDownloader: VideoDownloader,
    outputDir: String,
    outputFile: File,
    extension: String,
    currentIndex: Ref.IntRef
): Boolean {
    return try {
        Log.d("VideoDownloader", "Starting download: ${downloadTask.fileName}")
        
        // Initial progress
        synchronized(lock) {
            // The index is reported 1-based, so videoIndex 0 of totalSize 3 shows as 1 of 3.
            progressCallback(
                videoIndex + 1, 
                totalSize, 
                downloadTask.fileName, 
                DownloadPhase.VIDEO, 
                0f
            )
        }
        
        // Download while holding a permit
        semaphore.acquire()
        // The permit taken just above caps how many downloadVideo calls run at once; finally
        // returns it even on failure or cancellation.
        val downloadSuccess = try {
            videoDownloader.downloadVideo(
                outputDir,
                downloadTask,
                outputFile,
                extension,
                DownloadProgressForwarder(
                    lock,
                    progressCallback,
                    videoIndex,
                    totalSize,
                    downloadTask
                )
                as (DownloadPhase, Float) -> Unit
            )
        } finally {
            semaphore.release()
        }
        
        Log.d("VideoDownloader", "Download result for ${downloadTask.fileName}: $downloadSuccess")
        
        // The counter is incremented under lock because concurrent jobs share it, and the block's
        // last expression is the job result.
        synchronized(lock) {
            currentIndex.element += 1
            downloadSuccess
        }
        
    } catch (e: kotlinx.coroutines.CancellationException) {
        // On cancellation currentIndex is not incremented.
        throw e
    } catch (e: Exception) {
        // Cancellation is rethrown above; any other failure returns false.
        Log.e("VideoDownloader", "Download failed for ${downloadTask.fileName}: ${e.message}", e)
        synchronized(lock) {
            currentIndex.element += 1
            false
        }
    }
}
