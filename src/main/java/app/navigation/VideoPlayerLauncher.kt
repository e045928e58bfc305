/*
 * One class with two roles chosen by kind. Kind 0 opens a player for a downloaded file. It uses
 * the same activity choice as VideoPlaybackLauncher, but the intent carries only the file path and
 * title. Any other kind acts as composable row content, and context then holds the content lambda.
 */
package app.navigation

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import app.prefs.flow.SettingsStore
import com.valnonor.tpc.ui.gles.PanoramaGlesPlayerActivity
import com.valnonor.tpc.ui.gles.SentryGlesPlayerActivity
import com.valnonor.tpc.ui.screens.PanoramaVideoPlayerActivity
import com.valnonor.tpc.ui.screens.VideoPlayerActivity

/**
 * context is typed Any because, for a nonzero kind, it holds a composable lambda rather than a
 * Context.
 */
class VideoPlayerLauncher(
    private val context: Any,
    private val kind: Int
) : Function3<Any?, Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (kind) {
            // Requires context to be a Context, p1 the downloaded File, p2 a String and p3 the
            // panoramic flag (a Boolean, as the downloads list passes them). Any other type throws
            // ClassCastException here.
            0 -> {
                val context = context as Context
                val videoPath = (p1 as java.io.File).absolutePath
                val title = p2 as String
                // true maps to 1, so panoramic downloads follow the panorama branches and
                // everything else follows the videoType 0 branches.
                val videoType = if (p3 as Boolean) 1 else 0

                // SettingsStore.instance must already be set, or the !! throws
                // NullPointerException on the first tap.
                val store: SettingsStore = SettingsStore.instance!!
                val prefs = context.applicationContext
                    .getSharedPreferences("tpc_settings", 0)
                // A missing key gives 0, so the non-GLES players are used until split mode 1 is
                // saved.
                val splitMode = prefs.getInt("new_split_mode", 0)
                val panoramaPlayMode = store.readPanoramaPlayMode()

                // Split mode 1 uses the GLES players. videoType 0 always gets the Sentry player,
                // and other types get the panorama player only when panoramaPlayMode is 0.
                val intent = if (splitMode == 1) {
                    if (videoType == 0) {
                        Intent(context, SentryGlesPlayerActivity::class.java).apply {
                            putExtra("video_url", videoPath)
                            putExtra("video_title", title)
                        }
                    } else if (panoramaPlayMode == 0) {
                        Intent(context, PanoramaGlesPlayerActivity::class.java).apply {
                            putExtra("video_url", videoPath)
                            putExtra("video_title", title)
                        }
                    } else {
                        Intent(context, SentryGlesPlayerActivity::class.java).apply {
                            putExtra("video_url", videoPath)
                            putExtra("video_title", title)
                        }
                    }
                } else if (videoType == 0) {
                    // Unlike the list launcher, no key, time range, counts, showDownload or
                    // videoType extras are sent, so the player gets only the local path and title.
                    Intent(context, VideoPlayerActivity::class.java).apply {
                        putExtra("video_url", videoPath)
                        putExtra("video_title", title)
                    }
                } else if (panoramaPlayMode == 0) {
                    Intent(context, PanoramaVideoPlayerActivity::class.java).apply {
                        putExtra("video_url", videoPath)
                        putExtra("video_title", title)
                    }
                } else {
                    Intent(context, VideoPlayerActivity::class.java).apply {
                        putExtra("video_url", videoPath)
                        putExtra("video_title", title)
                    }
                }
                // The intent is started on the Context passed in at construction, so the same
                // Context fixes where the activity starts for every tap.
                context.startActivity(intent)
            }
            else -> {
                // Button content: skipped when nothing changed, otherwise draws the wrapped content
                val scope = p1 as RowScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // The mask keeps the bits 0x40, 0x10 and 0x01 of changed. Example: changed 16
                // gives 16, so the group is skipped when the composer allows it. Changed 0, 17 or
                // 80 gives 0, 17 or 80, so the content runs.
                if ((changed and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    @Suppress("UNCHECKED_CAST")
                    val content = context as (Composer, Int) -> Unit
                    // The content gets the caller's composer and a changed value of 0, so none of
                    // the caller's change flags are forwarded.
                    content(composer, 0)
                }
            }
        }
    }
}
