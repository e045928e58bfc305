/*
 * Packs many no-argument click callbacks into one class. actionId picks the behaviour, and target
 * and payload are cast to whatever that branch needs, so a mismatched pair fails with a
 * ClassCastException when invoked. The branches clear a selection, share a downloaded video or log
 * text through a system chooser, or forward a key, date or status item to a callback. One branch
 * fills a panoramic date group's thumbnail from the bitmap cache, or from a network cover fetch.
 */
package com.valnonor.tpc.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.core.content.FileProvider
import com.valnonor.tpc.data.model.VideoFile
import com.valnonor.tpc.ui.screens.panoramic.PanoramicCoverLoadTask
import com.valnonor.tpc.ui.screens.panoramic.PanoramicDateGroup
import com.valnonor.tpc.ui.screens.panoramic.PanoramicViewModel
import com.valnonor.tpc.ui.screens.sentry.DateGroup
import com.valnonor.tpc.ui.screens.settings.SettingsViewModel
import com.valnonor.tpc.ui.screens.status.StatusItem
import app.download.BitmapCache
import app.download.CoverFetchManager
import java.io.File

internal class ClickHandler(
    private val actionId: Int,
    private val target: Any?,
    private val payload: Any?
) : () -> Unit {
    override fun invoke() {
        when (actionId) {
            // Leaves selection mode, then clears the selection by passing an empty set to the
            // second callback.
            0 -> {
                (target as (Boolean) -> Unit).invoke(false)
                (payload as (Any) -> Unit).invoke(emptySet<Any>())
            }
            1 -> {
                // Shares a downloaded video file; any failure in building or launching the chooser
                // becomes a short toast instead of an exception.
                val context = target as Context
                val file: File = (payload as DownloadedVideo).file
                try {
                    val fileUri: Uri? = try {
                        // The authority must match a FileProvider declared under the app's package
                        // name; a file outside that provider's configured paths throws
                        // IllegalArgumentException.
                        FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
                    } catch (e: IllegalArgumentException) {
                        null
                    }
                    val shareIntent = Intent(Intent.ACTION_SEND).apply {
                        type = "video/*"
                        // With a content URI the receiver gets read access through the grant flag;
                        // otherwise only the absolute path is sent as text.
                        if (fileUri != null) {
                            putExtra(Intent.EXTRA_STREAM, fileUri)
                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        } else {
                            putExtra(Intent.EXTRA_TEXT, "视频路径: ${file.absolutePath}")
                        }
                    }
                    context.startActivity(Intent.createChooser(shareIntent, "分享视频"))
                } catch (e: Exception) {
                    Toast.makeText(context, "分享失败: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }
            2 -> {
                (target as (Any?) -> Unit).invoke(payload)
            }
            // Forwards only the video's key, not the VideoFile itself.
            3 -> {
                (target as (String) -> Unit).invoke((payload as VideoFile).key)
            }
            4 -> {
                val vm = target as PanoramicViewModel
                val date = (payload as PanoramicDateGroup).date
                // Looks the group up again in the current UI state instead of using the clicked
                // snapshot, so the cover checks below see the latest thumbnail state.
                val group = vm.uiState.value.dateGroups.firstOrNull { it.date == date }
                if (group != null) {
                    // Only the group's first video supplies its cover; a group without one (null
                    // key) is left untouched.
                    val key = group.firstVideoKey
                    if (key != null) {
                        // Memory cache first, then disk; fetch only when no cover is set yet
                        val cached = BitmapCache.getFromMemory(key)
                        if (cached != null) {
                            vm.setThumbnail(date, cached)
                        } else {
                            val disk = BitmapCache.loadFromDisk(key)
                            if (disk != null) {
                                vm.setThumbnail(date, disk)
                            } else if (group.cover == null) {
                                CoverFetchManager.fetchDateCover(date) { PanoramicCoverLoadTask(vm, key, date, null).invokeSuspend(Unit) }
                            }
                        }
                    }
                }
            }
            5 -> {
                (target as (String) -> Unit).invoke((payload as PanoramicDateGroup).date)
            }
            6 -> {
                (target as (String) -> Unit).invoke((payload as DateGroup).date)
            }
            7 -> {
                val vm = target as SettingsViewModel
                val s = payload as String
                // No settings state has channelInput or isRestarting, so the copy below can't be
                // built and stays a comment; this kind only checks the types of target and payload.
                // Both fields change in a single copy, so observers see the new input and
                // isRestarting together.
                // vm.mutableState.value = vm.mutableState.value.copy(channelInput = s, isRestarting = true)
            }
            8 -> {
                val shareIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, payload as String)
                }
                (target as Context).startActivity(Intent.createChooser(shareIntent, "分享日志"))
            }
            else -> {
                (target as (StatusItem) -> Unit).invoke(payload as StatusItem)
            }
        }
    }
}
