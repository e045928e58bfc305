package app.dispatch

import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import c3.h_2
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoRendererEventListener
import k.a_2
import java.util.concurrent.ThreadPoolExecutor
import app.dispatch.m_2
import app.dispatch.w

/**
 * Runnable that performs one of several deferred tasks, selected by [kind],
 * on the three values it was created with.
 */
class TaskRunnable(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int
) : Runnable {
    override fun run() {
        // The types of first, second and third must match the branch chosen by kind, or the casts
        // throw ClassCastException.
        when (kind) {
            0 -> {
                // Loads the EmojiCompat font metadata on the given background executor
                val loader = first as a_2
                val callback = second as h_2
                val executor = third as ThreadPoolExecutor
                try {
                    val config = h_2.w0(loader.a)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val metadataLoader = config.a as w
                    // The executor is stored while holding the lock on d.
                    synchronized(metadataLoader.d) {
                        metadataLoader.f = executor
                    }
                    config.a.a(m_2(callback, executor))
                } catch (e: Throwable) {
                    // On failure the callback receives the error and the executor is shut down,
                    // since no load will run on it.
                    callback.r2(e)
                    executor.shutdown()
                }
            }
            1 -> AudioRendererEventListener.EventDispatcher.e(
                first as AudioRendererEventListener.EventDispatcher,
                second as Format,
                third as DecoderReuseEvaluation?
            )
            2 -> DrmSessionEventListener.EventDispatcher.e(
                first as DrmSessionEventListener.EventDispatcher,
                second as DrmSessionEventListener,
                third as Exception
            )
            3 -> MediaSourceEventListener.EventDispatcher.d(
                first as MediaSourceEventListener.EventDispatcher,
                second as MediaSourceEventListener,
                third as MediaLoadData
            )
            4 -> Util.a(first as m2.r_2, second as m2.x_2, third as m2.m_2)
            // third is passed through without a cast.
            5 -> Util.c(first as m2.x_2, second as Runnable, third)
            6 -> VideoRendererEventListener.EventDispatcher.i(
                first as VideoRendererEventListener.EventDispatcher,
                second as Format,
                third as DecoderReuseEvaluation?
            )
            else -> {
                // Shifts the back button and the progress bar container by 21% of the root layout's width
                val rootLayout = first as FrameLayout
                val finalBackButton = second as TextView
                val finalProgressBarContainer = third as FrameLayout
                // The margin is 21% of the root width, truncated: a width of 1000 px gives 210 px.
                val leftMargin = (rootLayout.width * 0.21).toInt()
                // Both views must sit inside a RelativeLayout, or this cast throws.
                val backButtonParams = finalBackButton.layoutParams as RelativeLayout.LayoutParams
                backButtonParams.leftMargin = leftMargin
                // Assigning layoutParams again requests a new layout, so the changed margin takes
                // effect.
                finalBackButton.layoutParams = backButtonParams
                val progressBarParams = finalProgressBarContainer.layoutParams as RelativeLayout.LayoutParams
                progressBarParams.leftMargin = leftMargin
                finalProgressBarContainer.layoutParams = progressBarParams
            }
        }
    }
}
