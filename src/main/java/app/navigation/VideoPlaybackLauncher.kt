/*
 * Opens a player activity for a video tapped in a list. Each call reads the split mode from the
 * "tpc_settings" preferences and the panorama play mode from SettingsStore, then uses these with
 * videoType to pick one of four activities. Only the VideoPlayerActivity intents carry the key,
 * time range and detection counts. The other intents carry only url, title, showDownload and
 * videoType.
 */
package app.navigation

import android.content.Context
import android.content.Intent
import app.prefs.flow.SettingsStore
import com.valnonor.tpc.ui.gles.PanoramaGlesPlayerActivity
import com.valnonor.tpc.ui.gles.SentryGlesPlayerActivity
import com.valnonor.tpc.ui.screens.PanoramaVideoPlayerActivity
import com.valnonor.tpc.ui.screens.VideoPlayerActivity

class VideoPlaybackLauncher(
    private val context: Context,
    private val videoType: Int
) : Function9<String, String, String?, Long, Long, Int, Int, Int, Int, Unit> {
    override fun invoke(
        url: String,
        title: String,
        key: String?,
        startTime: Long,
        endTime: Long,
        personCount: Int,
        carCount: Int,
        motionGCount: Int,
        motionGyroCount: Int
    ) {
        // SettingsStore.instance must be set before any tap; if it is not, the !! throws
        // NullPointerException.
        val store: SettingsStore = SettingsStore.instance!!
        val prefs = context.applicationContext
            .getSharedPreferences("tpc_settings", 0)
        // The value is read fresh on each tap, so a changed setting applies to the next tap. A
        // missing key gives 0, which takes the non-split branches.
        val splitMode = prefs.getInt("new_split_mode", 0)
        val panoramaPlayMode = store.readPanoramaPlayMode()
        // With splitMode 1, videoType 0 opens SentryGles. A nonzero type opens PanoramaGles when
        // panoramaPlayMode is 0, and SentryGles otherwise. With any other splitMode, the choice is
        // VideoPlayerActivity, PanoramaVideoPlayerActivity or VideoPlayerActivity in the same
        // pattern. Example: splitMode 0, videoType 1 and panoramaPlayMode 2 reach the last branch,
        // VideoPlayerActivity with all extras.
        val intent = if (splitMode == 1) {
            if (videoType == 0) {
                Intent(context, SentryGlesPlayerActivity::class.java).apply {
                    putExtra("video_url", url)
                    putExtra("video_title", title)
                    putExtra("showDownload", true)
                    putExtra("videoType", videoType)
                }
            } else if (panoramaPlayMode == 0) {
                Intent(context, PanoramaGlesPlayerActivity::class.java).apply {
                    putExtra("video_url", url)
                    putExtra("video_title", title)
                    putExtra("showDownload", true)
                    putExtra("videoType", videoType)
                }
            } else {
                Intent(context, SentryGlesPlayerActivity::class.java).apply {
                    putExtra("video_url", url)
                    putExtra("video_title", title)
                    putExtra("showDownload", true)
                    putExtra("videoType", videoType)
                }
            }
        } else if (videoType == 0) {
            Intent(context, VideoPlayerActivity::class.java).apply {
                putExtra("video_url", url)
                putExtra("video_title", title)
                // The key is nullable and is put into the intent as it is, so the player may
                // receive null here.
                putExtra("video_key", key)
                putExtra("start_time", startTime)
                putExtra("end_time", endTime)
                putExtra("personCount", personCount)
                putExtra("carCount", carCount)
                putExtra("motionGCount", motionGCount)
                putExtra("motionGyroCount", motionGyroCount)
                putExtra("showDownload", true)
                putExtra("videoType", videoType)
            }
        } else if (panoramaPlayMode == 0) {
            Intent(context, PanoramaVideoPlayerActivity::class.java).apply {
                putExtra("video_url", url)
                putExtra("video_title", title)
                putExtra("showDownload", true)
                putExtra("videoType", videoType)
            }
        } else {
            // This panorama fallback sends the same full set of extras as the videoType 0 branch,
            // so the player sees the key, times and counts for either type.
            Intent(context, VideoPlayerActivity::class.java).apply {
                putExtra("video_url", url)
                putExtra("video_title", title)
                putExtra("video_key", key)
                putExtra("start_time", startTime)
                putExtra("end_time", endTime)
                putExtra("personCount", personCount)
                putExtra("carCount", carCount)
                putExtra("motionGCount", motionGCount)
                putExtra("motionGyroCount", motionGyroCount)
                putExtra("showDownload", true)
                putExtra("videoType", videoType)
            }
        }
        context.startActivity(intent)
    }
}
