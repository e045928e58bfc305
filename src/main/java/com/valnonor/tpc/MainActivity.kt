/*
 * Launch activity: on create it resets the network request manager, asks for video access
 * (READ_MEDIA_VIDEO on Android 13+, storage read and write below), sets up and prunes the
 * cover-image disk cache, then shows the themed Compose tree.
 */
package com.valnonor.tpc

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import app.download.BitmapCache
import app.download.NetworkRequestManager

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    /**
     * Registered as a field initializer because registration must happen before the activity is
     * started.
     */
    private val videoPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        // 权限结果回调
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NetworkRequestManager.resetState()
        // 申请媒体/存储权限
        val permissionsNeeded = mutableListOf<String>()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionsNeeded += Manifest.permission.READ_MEDIA_VIDEO
        } else {
            permissionsNeeded += Manifest.permission.READ_EXTERNAL_STORAGE
            permissionsNeeded += Manifest.permission.WRITE_EXTERNAL_STORAGE
        }
        // Only permissions not yet granted are requested; if all are granted no dialog appears.
        val toRequest = permissionsNeeded.filter {
            ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
        }
        if (toRequest.isNotEmpty()) {
            videoPermissionLauncher.launch(toRequest.toTypedArray())
        }

        // 初始化封面磁盘缓存目录
        try {
            val dir = File(cacheDir, "video_covers")
            if (!dir.exists()) dir.mkdirs()
            BitmapCache.diskCacheDir = dir
            // 清理超过7天的缓存文件
            val now = System.currentTimeMillis()
            // Files unmodified for over 7 days (604,800,000 ms) are deleted; any exception is
            // swallowed so startup continues.
            dir.listFiles()?.forEach { file ->
                if (now - file.lastModified() > 7 * 24 * 60 * 60 * 1000L) file.delete()
            }
        } catch (e: Exception) {
        }

        setContent(content = ComposableContent.ThemedContent)
    }
}
