/*
 * Acts as a click action that starts a download of the selected videos once storage permissions
 * are held. When isBusy is false, it picks the permission set for the running Android version and
 * checks each one against the context. If any is missing it asks the launcher; otherwise it
 * launches downloadVideos with all the captured state.
 */
package com.valnonor.tpc.ui.screens

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.core.content.ContextCompat
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Lambda

/**
 * Check if we have storage permission
 */
class StoragePermissionCheck(
    private val page: Int,
    private val context: Context,
    private val permissionLauncher: ActivityResultLauncher<Array<String>>,
    private val isBusy: MutableState<Boolean>,
    private val downloadResult: MutableState<String>,
    private val selectedKeys: MutableState<Set<String>>,
    private val isSelecting: MutableState<Boolean>,
    private val uiState: State<VideoListUiState>,
    private val viewModel: VideoListViewModel,
    private val folder: File,
    private val baseUrl: String,
    private val folderTitle: String,
    private val scope: CoroutineScope
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // Clicks made while isBusy is true are ignored.
        if (!isBusy.value) {
            // Android 13 (API 33) and later use READ_MEDIA_VIDEO; older versions need both
            // external storage permissions.
            val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arrayOf(Manifest.permission.READ_MEDIA_VIDEO)
            } else {
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            }
            // Every listed permission must be granted; a single denial sends the whole array to
            // the launcher.
            val hasPermissions = permissions.all { permission ->
                ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
            }
            if (!hasPermissions) {
                permissionLauncher.launch(permissions)
            } else {
                // The download runs in the captured scope, so cancelling that scope ends it.
                scope.launch { downloadVideos(viewModel, baseUrl, folder, folderTitle, context, isBusy, downloadResult, uiState, selectedKeys, isSelecting, page) }
            }
        }
    }
}
