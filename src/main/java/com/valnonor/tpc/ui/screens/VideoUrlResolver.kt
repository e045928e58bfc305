/*
 * Handles a tap on a video item. In selection mode it toggles the item's key. Otherwise it
 * resolves a playback source and passes it to onVideoClick with the title and detection counts. A
 * non-empty cached file named formatFileName(startTime) is used first; if there is none, a
 * videoStream URL is built from baseUrl and an optional stored password.
 */
package com.valnonor.tpc.ui.screens

import android.util.Log
import androidx.compose.runtime.MutableState
import com.valnonor.tpc.data.model.VideoFile
import app.download.NetworkRequestManager
import java.io.File
import java.net.URLEncoder
import kotlin.jvm.internal.Lambda

/**
 * Navigate to video player, or toggle the selection in selection mode
 */
class VideoUrlResolver(
    private val onToggleSelection: (String) -> Unit,
    private val file: VideoFile,
    private val downloadDir: File,
    private val baseUrl: String,
    private val viewModel: VideoListViewModel,
    private val mode: Int,
    private val onVideoClick: (String, String, String?, Long, Long, Int, Int, Int, Int) -> Unit,
    private val selectionMode: MutableState<Boolean>
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        if (selectionMode.value) {
            onToggleSelection(file.key)
        } else {
            NetworkRequestManager.onVideoPlaybackStarted()
            val startTime = file.startTime
            // 优先使用本地缓存的视频，否则拼接在线播放地址
            val localFilePath = try {
                val cached = File(downloadDir, formatFileName(startTime))
                if (cached.exists() && cached.length() > 0L) cached.absolutePath else null
            } catch (e: Exception) {
                null
            } ?: run {
                // Everything after the first ? is dropped and a trailing slash is added, so base
                // h/x?a=1 gives h/x/api/videoStream?key=...
                val base = baseUrl.split("?")[0]
                var url = (if (!base.endsWith("/")) base + "/" else base) + "api/videoStream?key=" +
                    (if (file.key.length > 0) file.key else file.startTime.toString())
                val sharedPreferences = viewModel.context.getSharedPreferences("tpc_settings", 0)
                val password = sharedPreferences.getString("password", "") ?: ""
                Log.d("VideoListViewModel", "getPasswordSync: password=" + if (password.length == 0) "EMPTY" else "HAS_PASSWORD (length: ${password.length})")
                Log.d("VideoListScreen", "Password from getPasswordSync(): " + if (password.length != 0) "HAS_PASSWORD (length: ${password.length})" else "EMPTY")
                if (password.length > 0) {
                    val encoded = URLEncoder.encode(password, "UTF-8")
                    val urlWithoutAuth = url
                    // URLEncoder writes spaces as +, so these are rewritten as %20.
                    url = url + "&auth=" + encoded.replace("+", "%20")
                    Log.d("VideoListScreen", "Video URL with password: $urlWithoutAuth&auth=***")
                } else {
                    Log.w("VideoListScreen", "Video URL without password: $url")
                }
                url
            }
            val videoTitle = formatVideoTitle(file.startTime)
            // Only mode 0 passes the key as label data; other modes pass null.
            val labelData = if (mode == 0) file.key else null
            // Missing counts are sent as 0.
            onVideoClick(localFilePath, videoTitle, labelData, file.startTime, file.endTime, file.person ?: 0, file.car ?: 0, file.motionG ?: 0, file.motionGyro ?: 0)
        }
    }
}
