/*
 * Handles the result map of a permission request. When every requested permission is granted, it
 * launches downloadVideos in the given scope with all captured state. Otherwise it writes into the
 * download result a message asking the user to enable storage permission in the app settings.
 */
package com.valnonor.tpc.ui.screens

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File

internal class PermissionResultHandler(
    private val scope: CoroutineScope,
    private val viewModel: VideoListViewModel,
    private val baseUrl: String,
    private val folder: File,
    private val folderTitle: String,
    private val context: Context,
    private val isDownloading: androidx.compose.runtime.MutableState<Boolean>,
    private val downloadResult: androidx.compose.runtime.MutableState<String>,
    private val uiState: androidx.compose.runtime.State<VideoListUiState>,
    private val selectedKeys: androidx.compose.runtime.MutableState<Set<String>>,
    private val isSelecting: androidx.compose.runtime.MutableState<Boolean>,
    private val page: Int
) : (Map<String, @JvmSuppressWildcards Boolean>) -> Unit {
    override fun invoke(permissions: Map<String, Boolean>) {
        // all returns true for an empty map, so an empty result counts as granted and starts the
        // download.
        val granted = permissions.values.all { it }
        if (granted) {
            // The download runs asynchronously; invoke returns before it finishes.
            scope.launch {
                downloadVideos(
                    viewModel,
                    baseUrl,
                    folder,
                    folderTitle,
                    context,
                    isDownloading,
                    downloadResult,
                    uiState,
                    selectedKeys,
                    isSelecting,
                    page
                )
            }
        } else {
            downloadResult.value = "需要存储权限才能下载视频，请在应用设置中开启存储权限"
        }
    }
}
