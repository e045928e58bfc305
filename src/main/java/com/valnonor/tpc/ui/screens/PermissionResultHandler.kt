package com.valnonor.tpc.ui.screens

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File

/**
 * Receives the result map of a multi-permission request and starts the download only when every
 * requested permission was granted.
 */
internal class PermissionResultHandler(
    private val scope: CoroutineScope,
    private val viewModel: VideoListViewModel,
    private val key: String,
    private val file: File,
    private val fileName: String,
    private val context: Context,
    private val statusState: androidx.compose.runtime.MutableState<Boolean>,
    private val errorMessage: androidx.compose.runtime.MutableState<String>,
    private val progressState: androidx.compose.runtime.State<VideoListUiState>,
    private val downloadingState: androidx.compose.runtime.MutableState<Set<String>>,
    private val retryState: androidx.compose.runtime.MutableState<Boolean>,
    private val requestCode: Int
) : (Map<String, @JvmSuppressWildcards Boolean>) -> Unit {
    override fun invoke(permissions: Map<String, Boolean>) {
        // all{} is true on an empty map, so a result with no entries counts as granted and the
        // download starts.
        val granted = permissions.values.all { it }
        if (granted) {
            scope.launch {
                downloadVideos(
                    viewModel,
                    key,
                    file,
                    fileName,
                    context,
                    statusState,
                    errorMessage,
                    progressState,
                    downloadingState,
                    retryState,
                    requestCode
                )
            }
        } else {
            // A single denial skips the download and shows a message asking the user to enable
            // storage permission in settings.
            errorMessage.value = "需要存储权限才能下载视频，请在应用设置中开启存储权限"
        }
    }
}
