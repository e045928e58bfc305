package app.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import app.downloader.Downloader
import app.options.DownloadOptions
import com.google.android.exoplayer2.offline.f_2

/**
 * Invoked when the effect enters the composition. Each entry starts a new download whose listener
 * wraps downloadState.
 */
class DownloadDisposableEffect(
    private val holder: DownloadHolder,
    private val downloader: Downloader,
    private val mediaId: String,
    private val options: DownloadOptions,
    private val downloadState: State<*>
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val downloadListener = f_2(downloadState)
        val downloadHandle = downloader.download(mediaId, options, downloadListener)
        // The handle is stored on the same holder that is passed to the disposer below, so it must
        // be set before returning.
        holder.handle = downloadHandle

        return EffectDisposer(holder, 0)
    }
}
