/*
 * Builds the download-management screen: a title bar with an edit toggle, a help icon and an
 * active-download badge, two tabs that list videos stored in two local directories, an overlay of
 * running downloads, and a help tooltip. downloadManagerScreen owns the state shared across tabs
 * (selected tab, edit mode, selected keys, overlay and help visibility, and a refresh counter) and
 * passes it down. downloadedVideosTab owns each tab's list and loads it through reloadVideos on
 * the IO dispatcher. It reloads when the tab, the counter or a swipe-to-refresh changes. Pause,
 * resume and cancel taps in the overlay go straight to DownloadManager, keyed by each download's
 * videoKey. Deleting a listed video goes through deleteVideoFiles, which removes the video, its
 * cover and info files in a sibling data folder, and any folder left empty.
 */
package com.valnonor.tpc.ui.screens

import android.content.Context
import android.os.Build
import android.provider.MediaStore
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.VideoFile
import androidx.compose.material.icons.outlined.HelpOutline
import androidx.compose.material.icons.outlined.Vibration
import androidx.compose.material.icons.outlined.Waves
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.download.DownloadManager
import app.download.DownloadPhase
import app.download.DownloadStatus
import app.download.ActiveDownload
import app.download.progress
import app.theme.Theme
import util.FileUtils
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * Screen entry point; onVideoClick receives the file, its display name and a flag that is true
 * only for the panoramic tab. Only initialMode == 1 opens the panoramic tab, and any other value,
 * including the default -1, opens the sentry tab.
 */
@Composable
fun downloadManagerScreen(
    onVideoClick: (File, String, Boolean) -> Unit,
    initialMode: Int = -1   // 1: 全景视频, 其他: 哨兵视频
) {
    // 0=哨兵视频(默认), 1=全景视频
    var activeMode by remember { mutableStateOf(if (initialMode == 1) 1 else 0) }
    // 是否展开下载进度
    var showDownloads by remember { mutableStateOf(false) }

    // Recomposes whenever DownloadManager.downloads emits; its size drives the title-bar badge and
    // its emptiness decides whether the overlay can show.
    val downloads by DownloadManager.downloads.collectAsState()
    // 全局编辑模式
    var isEditing by remember { mutableStateOf(false) }
    // Holds keys from DownloadManager.getTaskKey; it is shared by both tabs and is cleared only
    // when edit mode is switched off by the title bar or by the back handler in the tab.
    var selectedKeys by remember { mutableStateOf(emptySet<String>()) }
    // 帮助提示
    var showHelp by remember { mutableStateOf(false) }
    // 页码，变化时刷新已下载视频列表
    var panoramicCleanPage by remember { mutableStateOf(0) }

    // 首次进入时递增页码
    LaunchedEffect(Unit) {
        // Moves the counter from 0 to 1 once after the first composition; because
        // downloadedVideosTab ignores page values of 0, this triggers one extra reload after
        // entry. The state uses remember, so a recreated screen starts again at 0.
        panoramicCleanPage++
    }

    // The index order defines the modes: 0 is sentry and 1 is panoramic, and the first title is
    // also the exact string the progress item compares typeDir against.
    val typeTabs = listOf("哨兵视频", "全景视频")

    // Later children of a Box draw over earlier ones, so the download overlay and the help layer
    // placed after the Column sit on top of the list.
    Box(modifier = Modifier.fillMaxSize().background(Theme.backgroundColor)) {
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {
            // 自定义标题栏: 标题 | 右侧[管理/完成] + [下载图标(红点)]
            simpleTitleBar(
                title = "下载管理",
                showDownload = true,
                downloadCount = downloads.size,
                onDownload = { showDownloads = !showDownloads },
                showEdit = true,
                isEditing = isEditing,
                onEdit = {
                    isEditing = !isEditing
                    if (!isEditing) selectedKeys = emptySet()
                },
                showHelp = true,
                onHelp = { showHelp = true }
            )

            // 哨兵/全景 切换
            val activeIdx = activeMode

            // Tapping a tab switches the mode and also closes the download overlay; the selected
            // tab gets primary-coloured text and a short underline.
            Row(modifier = Modifier.fillMaxWidth().height(44.dp).background(Theme.backgroundColor), verticalAlignment = Alignment.Top) {
                typeTabs.forEachIndexed { index, title ->
                    Box(modifier = Modifier.weight(1f).clickable { activeMode = index; showDownloads = false }.padding(vertical = 10.dp), contentAlignment = Alignment.Center) {
                        Text(title, color = if (activeIdx == index) Theme.primaryColor else Theme.onSurfaceVariantColor, fontSize = 15.sp)
                        // The underline spans 30% of the tab cell and is pinned to its bottom
                        // centre.
                        if (activeIdx == index) Box(modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth(0.3f).height(2.dp).background(Theme.primaryColor, RoundedCornerShape(1.dp)))
                    }
                }
            }

            // 已下载视频列表（带编辑模式）
            when (activeIdx) {
                // The two branches are separate call sites, so switching tabs disposes one
                // downloadedVideosTab with its remembered list and composes the other from
                // scratch. Edit mode and selected keys live here and carry over to the new tab.
                0 -> downloadedVideosTab(0, onVideoClick, isEditing, selectedKeys,
                    onSelectModeChange = { isEditing = it },
                    onSelectedKeysChange = { selectedKeys = it },
                    page = panoramicCleanPage
                )
                1 -> downloadedVideosTab(1, onVideoClick, isEditing, selectedKeys,
                    onSelectModeChange = { isEditing = it },
                    onSelectedKeysChange = { selectedKeys = it },
                    page = panoramicCleanPage
                )
            }
        }

        // 下载进度点击展开
        if (showDownloads && downloads.isNotEmpty()) {
            // showDownloads is not reset when the list empties, so the overlay hides while
            // downloads is empty and reappears as soon as a new download arrives if the flag is
            // still true. Each action forwards the id it receives to DownloadManager.
            downloadProgressDialog(
                downloads = downloads,
                onCancel = { id -> DownloadManager.removeTask(id) },
                onPause = { id -> DownloadManager.pauseTask(id) },
                onResume = { id -> DownloadManager.resumeTask(id) },
                onDismiss = { showDownloads = false }
            )
        }

        // 帮助提示遮罩（点击任意位置关闭）
        if (showHelp) {
            // This transparent full-screen clickable layer sits above the content, so the next tap
            // anywhere closes the help and does not reach the list beneath.
            Box(modifier = Modifier.fillMaxSize().clickable { showHelp = false })
            // The tooltip is placed at a fixed offset from the top-start corner, not measured from
            // the help icon's position.
            Box(modifier = Modifier.padding(start = 80.dp, top = 100.dp).align(Alignment.TopStart)) {
                Surface(
                    shape = RoundedCornerShape(6.dp),
                    color = Color(0xFF333333),
                    shadowElevation = 4.dp
                ) {
                    Text(
                        text = "数据保存在手机相册，尽量不要删除，若找不到视频了，\n可点击☁️获取。",
                        color = Color.White,
                        fontSize = 11.sp,
                        lineHeight = 16.sp,
                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp)
                    )
                }
            }
        }
    }
}

// ===== 下载进度弹窗（半透明遮罩 + 顶部悬浮窗） =====
@Composable
fun downloadProgressDialog(
    downloads: List<ActiveDownload>,
    onCancel: (String) -> Unit,
    onPause: (String) -> Unit,
    onResume: (String) -> Unit,
    onDismiss: () -> Unit
) {
    // A 30% black scrim whose click dismisses the overlay; a fresh interaction source with a null
    // indication means the tap shows no ripple.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.3f))
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onDismiss),
        contentAlignment = Alignment.TopCenter
    ) {
        // The card has a fixed 360dp height, so longer download lists scroll inside the LazyColumn
        // below the close button.
        Card(
            modifier = Modifier
                .fillMaxWidth(0.95f)
                .padding(start = 16.dp, top = 80.dp, end = 16.dp)
                .height(360.dp),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = Theme.surfaceColor)
        ) {
            Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Spacer(modifier = Modifier.weight(1f))
                    IconButton(onClick = onDismiss, modifier = Modifier.size(24.dp)) { Icon(Icons.Default.Close, null, modifier = Modifier.size(18.dp), tint = Theme.onSurfaceVariantColor) }
                }
                Spacer(modifier = Modifier.height(8.dp))
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    // The items have no key, so row identity follows list position; every row
                    // callback passes that download's videoKey up to the screen.
                    items(downloads) { download ->
                        downloadProgressItem(
                            download = download,
                            onCancel = { onCancel(download.videoKey) },
                            onPause = { onPause(download.videoKey) },
                            onResume = { onResume(download.videoKey) }
                        )
                        Spacer(modifier = Modifier.height(12.dp))
                    }
                }
            }
        }
    }
}

// ===== 单个下载项 =====
@Composable
fun downloadProgressItem(
    download: ActiveDownload,
    onCancel: () -> Unit,
    onPause: () -> Unit,
    onResume: () -> Unit
) {
    // Draws one download as a status icon, the file name with a type tag, the phase with its
    // percentage, a progress bar, and the action buttons allowed for its status.
    Column {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // 状态图标
            Box(modifier = Modifier.size(24.dp).clip(CircleShape).background(Theme.backgroundColor), contentAlignment = Alignment.Center) {
                // COMPLETED shows a green check and FAILED shows a red error icon; every other
                // status shows a spinner.
                when (download.status) {
                    DownloadStatus.COMPLETED -> Icon(Icons.Default.Check, null, modifier = Modifier.size(14.dp), tint = Color(0xFF4CAF50))
                    DownloadStatus.FAILED -> Icon(Icons.Default.Error, null, modifier = Modifier.size(14.dp), tint = Color(0xFFFF5252))
                    else -> CircularProgressIndicator(modifier = Modifier.size(14.dp), color = Theme.primaryColor, strokeWidth = 2.dp)
                }
            }
            Spacer(modifier = Modifier.width(8.dp))

            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(download.fileName, color = Theme.onSurfaceColor, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f))
                    // typeDir标签
                    Box(
                        modifier = Modifier
                            .padding(start = 8.dp)
                            .background(
                                if (download.typeDir == "哨兵视频") Color(0xFFFF6B6B) else Color(0xFF4ECDC4),
                                RoundedCornerShape(4.dp)
                            )
                            .padding(horizontal = 6.dp, vertical = 2.dp)
                    ) {
                        // The tag is red only when typeDir equals "哨兵视频" exactly, and teal for any
                        // other string.
                        Text(download.typeDir, color = Color.White, fontSize = 10.sp)
                    }
                }
                Spacer(modifier = Modifier.height(4.dp))
                // Used as an expression without an else, this when must cover every DownloadPhase,
                // so adding a phase requires a new branch here.
                val phaseText = when (download.downloadPhase) {
                    DownloadPhase.VIDEO -> "下载视频"
                    DownloadPhase.COVER -> "下载封面"
                    DownloadPhase.CONFIG -> "下载配置"
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The percentage is truncated toward zero: progress 0.456 gives 45.6 and shows
                    // "45%", and 0.999 still shows "99%".
                    Text("$phaseText ${(download.progress * 100).toInt()}%", color = Theme.onSurfaceVariantColor, fontSize = 11.sp, modifier = Modifier.weight(1f))
                }
                Spacer(modifier = Modifier.height(4.dp))
                // On FAILED the bar turns red but keeps the last progress value, so it shows how
                // far the download got.
                LinearProgressIndicator(progress = download.progress, modifier = Modifier.fillMaxWidth(), color = if (download.status == DownloadStatus.FAILED) Color(0xFFFF5252) else Theme.primaryColor, trackColor = Theme.dividerColor)
            }

            // 操作按钮
            when (download.status) {
                // COMPLETED and FAILED get no buttons, PAUSED gets resume, and every other status
                // gets pause.
                DownloadStatus.COMPLETED, DownloadStatus.FAILED -> { /* 无需按钮 */ }
                DownloadStatus.PAUSED -> IconButton(onClick = onResume, modifier = Modifier.size(24.dp)) { Icon(Icons.Default.PlayArrow, "继续", modifier = Modifier.size(14.dp)) }
                else -> IconButton(onClick = onPause, modifier = Modifier.size(24.dp)) { Icon(Icons.Default.Pause, "暂停", modifier = Modifier.size(14.dp), tint = Theme.onSurfaceVariantColor) }
            }
            // Cancel appears next to pause or resume for any unfinished status, so a paused item
            // shows both resume and cancel.
            if (download.status != DownloadStatus.COMPLETED && download.status != DownloadStatus.FAILED) {
                IconButton(onClick = onCancel, modifier = Modifier.size(24.dp)) { Icon(Icons.Default.Close, "取消", modifier = Modifier.size(14.dp), tint = Color(0xFFFF5252)) }
            }
        }
    }
}

// ===== 已下载视频项 =====
@Composable
fun downloadedVideoItem(
    video: DownloadedVideo,
    selectMode: Boolean = false,
    selected: Boolean = false,
    onLongPress: () -> Unit = {},
    onClick: () -> Unit,
    onDelete: () -> Unit = {},
    onShare: () -> Unit = {}
) {
    // The whole row shares one click handler with no ripple; the caller decides whether a tap
    // toggles selection or opens the video.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Theme.surfaceColor)
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClick)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 编辑模式：复选框
        if (selectMode) {
            // A hand-drawn checkbox: it is filled and bordered in the primary colour with a white
            // check when selected, and has a plain divider-coloured border otherwise.
            Box(
                modifier = Modifier
                    .size(20.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(if (selected) Theme.primaryColor else Theme.backgroundColor, RoundedCornerShape(4.dp))
                    .border(1.5.dp, if (selected) Theme.primaryColor else Theme.dividerColor, RoundedCornerShape(4.dp)),
                contentAlignment = Alignment.Center
            ) {
                if (selected) Icon(Icons.Default.Check, null, modifier = Modifier.size(14.dp), tint = Color.White)
            }
            Spacer(modifier = Modifier.width(8.dp))
        }

        // 封面
        Box(
            modifier = Modifier.size(96.dp, 64.dp).clip(RoundedCornerShape(6.dp)).background(Theme.backgroundColor),
            contentAlignment = Alignment.Center
        ) {
            val cover = video.cover
            // Without a cover bitmap, a play icon fills the 96x64 slot instead.
            if (cover != null) {
                Image(
                    bitmap = cover.asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            } else {
                Icon(Icons.Default.PlayArrow, null, modifier = Modifier.size(24.dp), tint = Theme.onSurfaceVariantColor)
            }
        }

        Spacer(modifier = Modifier.width(12.dp))

        // The size label comes from File.length(), which returns 0 for a file that no longer
        // exists, so a vanished file shows "0 B".
        Column(modifier = Modifier.weight(1f)) {
            // 文件名
            Text(video.displayName, color = Theme.onSurfaceColor, fontSize = 14.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Spacer(modifier = Modifier.height(2.dp))
            // 文件大小
            Text(formatFileSize(video.file.length()), color = Theme.onSurfaceVariantColor, fontSize = 11.sp)
            Spacer(modifier = Modifier.height(4.dp))
            // 标签行：人 + 车 + 震动(G) + 震动(陀螺仪)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                // Each tag appears only when its count is non-null and above zero. A video with
                // all counts null or zero gets an empty tag row.
                video.person?.takeIf { it > 0 }?.let {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Default.Person, null, modifier = Modifier.size(12.dp), tint = Color(0xFFFF6B6B))
                        Spacer(modifier = Modifier.width(2.dp))
                        Text("${it}", color = Color(0xFFFF6B6B), fontSize = 11.sp)
                    }
                }
                video.car?.takeIf { it > 0 }?.let {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Default.DirectionsCar, null, modifier = Modifier.size(12.dp), tint = Color(0xFFFFD93D))
                        Spacer(modifier = Modifier.width(2.dp))
                        Text("${it}", color = Color(0xFFFFD93D), fontSize = 11.sp)
                    }
                }
                video.motionG?.takeIf { it > 0 }?.let {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Outlined.Waves, null, modifier = Modifier.size(12.dp), tint = Color(0xFFFF9800))
                        Spacer(modifier = Modifier.width(2.dp))
                        Text("${it}", color = Color(0xFFFF9800), fontSize = 11.sp)
                    }
                }
                video.motionGyro?.takeIf { it > 0 }?.let {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Outlined.Vibration, null, modifier = Modifier.size(12.dp), tint = Color(0xFF9C27B0))
                        Spacer(modifier = Modifier.width(2.dp))
                        Text("${it}", color = Color(0xFF9C27B0), fontSize = 11.sp)
                    }
                }
            }
        }

        Spacer(modifier = Modifier.width(8.dp))
        // 分享+删除
        if (!selectMode) {
            // Share and delete are separate clickable icons and are hidden in select mode.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Default.Share, "分享", modifier = Modifier.size(18.dp).clickable(onClick = onShare), tint = Theme.primaryColor)
                Spacer(modifier = Modifier.width(12.dp))
                Icon(Icons.Default.Delete, "删除", modifier = Modifier.size(18.dp).clickable(onClick = onDelete), tint = Color(0xFFFF5252))
            }
        }
    }
}

/**
 * Shows one tab's downloaded videos with swipe-to-refresh, an empty state, per-item share and
 * delete, and a selection view while selectMode is true.
 */
@Composable
fun downloadedVideosTab(
    tab: Int,
    onVideoClick: (File, String, Boolean) -> Unit,
    selectMode: Boolean,
    selectedKeys: Set<String>,
    onSelectModeChange: (Boolean) -> Unit,
    onSelectedKeysChange: (Set<String>) -> Unit,
    // 大于 0 时每次变化都刷新列表
    page: Int = 0
) {
    // These states are remembered per instance, so they are rebuilt empty whenever the tab's
    // branch is recreated in the screen.
    val videos = remember { mutableStateOf(emptyList<DownloadedVideo>()) }
    val scope = rememberCoroutineScope()
    val showDeleteConfirm = remember { mutableStateOf(false) }
    val pendingDeleted = remember { mutableStateOf(emptySet<String>()) }

    // BackHandler：选择模式下返回键退出选择模式
    val themePrimary = Theme.primaryColor
    // Enabled only in select mode, so at other times back presses fall through to other handlers;
    // it leaves select mode and clears the selection together.
    BackHandler(enabled = selectMode) {
        onSelectModeChange(false)
        onSelectedKeysChange(emptySet())
    }
    val context = LocalContext.current

    val isRefreshing = remember { mutableStateOf(false) }
    // Runs on first composition and whenever tab changes, loading the list off the main thread.
    LaunchedEffect(tab) {
        reloadVideos(scope, tab, isRefreshing, videos, true)
    }
    // Also runs on first composition, where page 0 is skipped. When the screen then raises page to
    // 1, this effect restarts and reloads. A tab composed later starts with page already 1, so
    // both effects reload it once each.
    LaunchedEffect(page) {
        if (page > 0) {
            reloadVideos(scope, tab, isRefreshing, videos, true)
        }
    }

    // The refresh indicator follows isRefreshing; onRefresh sets it to true, and reloadVideos
    // clears it only after the new list has been assigned.
    SwipeRefresh(
        state = rememberSwipeRefreshState(isRefreshing.value),
        onRefresh = {
            isRefreshing.value = true
            reloadVideos(scope, tab, isRefreshing, videos, true)
        },
        modifier = Modifier.fillMaxSize()
    ) {

    // One of three bodies is shown: the selection view in select mode, the empty state when there
    // are no videos, or the list. The selection view gets a lambda that turns a path string into a
    // File, maps a null name to "", and passes tab == 1 as the panoramic flag.
    Column(modifier = Modifier.fillMaxSize()) {
        // Edit mode shows the selection bar (select all, share and delete the selected videos).
        if (selectMode) DownloadedVideosTab(selectMode, selectedKeys, themePrimary, onSelectedKeysChange,
            { path, name, _ -> onVideoClick(File(path), name ?: "", tab == 1) }, scope, {}, pendingDeleted, videos, showDeleteConfirm, tab, isRefreshing)
        else if (videos.value.isEmpty()) {
            // Also shown before the first background load completes, because videos starts as an
            // empty list.
            Column(modifier = Modifier.fillMaxWidth().padding(top = 120.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Icon(Icons.Default.VideoFile, null, modifier = Modifier.size(48.dp), tint = Theme.onSurfaceVariantColor)
                Spacer(modifier = Modifier.height(12.dp))
                Text("暂无下载视频", color = Theme.onSurfaceVariantColor, fontSize = 14.sp)
            }
        } else {
            androidx.compose.foundation.lazy.LazyColumn(modifier = Modifier.fillMaxSize()) {
                // LazyColumn requires keys to be unique and throws on a duplicate, so getTaskKey
                // must differ for every file in the list; the same key also marks the item as
                // selected.
                items(items = videos.value, key = { DownloadManager.getTaskKey(it.file) }) { video ->
                    val key = DownloadManager.getTaskKey(video.file)
                    val isSelected = key in selectedKeys
                    downloadedVideoItem(
                        video = video,
                        selectMode = selectMode,
                        selected = isSelected,
                        onClick = {
                            if (selectMode) {
                                onSelectedKeysChange(if (isSelected) selectedKeys - key else selectedKeys + key)
                            } else {
                                onVideoClick(video.file, video.displayName, tab == 1)
                            }
                        },
                        onDelete = {
                            scope.launch(Dispatchers.IO) {
                                // Deletion runs on the IO dispatcher, and the item is dropped from
                                // the list afterwards whatever the outcome. Subtracting removes
                                // the first element equal to video.
                                deleteVideoFiles(video, context)
                                videos.value = videos.value - video
                            }
                        },
                        onShare = {
                            try {
                                // The authority is packageName + ".provider" and must match a
                                // FileProvider declared by the app whose paths cover the file.
                                // Otherwise getUriForFile throws, the empty catch absorbs it, and
                                // the tap does nothing.
                                val uri = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                                    val authority = "${context.packageName}.provider"
                                    androidx.core.content.FileProvider.getUriForFile(context, authority, video.file)
                                } else {
                                    val authority = "${context.packageName}.provider"
                                    androidx.core.content.FileProvider.getUriForFile(context, authority, video.file)
                                }
                                // ACTION_SEND is started directly with a fixed video/mp4 type, and
                                // the read-permission flag lets the receiving app open the content
                                // URI. If no app can handle the intent, the exception is absorbed
                                // by the catch.
                                context.startActivity(android.content.Intent(android.content.Intent.ACTION_SEND).apply {
                                    putExtra(android.content.Intent.EXTRA_STREAM, uri)
                                    type = "video/mp4"
                                    flags = android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION
                                })
                            } catch (e: Exception) {
                            }
                        }
                    )
                }
                // A trailing 16dp gap below the last video.
                item { Spacer(modifier = Modifier.height(16.dp)) }
            }
        }
    }
    }
}

// 重新加载当前标签的视频列表，完成后结束刷新状态
fun reloadVideos(
    scope: CoroutineScope,
    tab: Int,
    isRefreshing: MutableState<Boolean>,
    videos: MutableState<List<DownloadedVideo>>,
    inBackground: Boolean
) {
    // Tab 0 reads the sentry directory and any other value reads the panoramic one. The list is
    // assigned before the refresh flag is cleared, so the spinner stops only once new data is in
    // place.
    val load: () -> Unit = {
        videos.value = loadVideos(if (tab == 0) FileUtils.sentryDir() else FileUtils.panoramicDir())
        isRefreshing.value = false
    }
    // With inBackground the load runs on the IO dispatcher inside the caller's composition scope,
    // which is cancelled when that composition leaves. Otherwise it runs on the calling thread.
    if (inBackground) {
        scope.launch(Dispatchers.IO) { load() }
    } else {
        load()
    }
}

// ===== 标题栏：居中标题(可带帮助图标) + 右侧[管理/完成] + [下载图标(数量红点)] =====
@Composable
fun simpleTitleBar(
    title: String,
    showDownload: Boolean = false,
    downloadCount: Int = 0,
    onDownload: () -> Unit = {},
    showEdit: Boolean = false,
    isEditing: Boolean = false,
    onEdit: () -> Unit = {},
    showHelp: Boolean = false,
    onHelp: () -> Unit = {}
) {
    // The title is centred across the full width, independent of the end-aligned actions, so it
    // stays centred whether or not the manage text and download badge are shown.
    Box(
        modifier = Modifier.fillMaxWidth().background(Theme.backgroundColor).padding(vertical = 14.dp),
        contentAlignment = Alignment.Center
    ) {
        Row(modifier = Modifier.align(Alignment.Center), verticalAlignment = Alignment.CenterVertically) {
            Text(title, color = Theme.onSurfaceColor, fontSize = 17.sp)
            if (showHelp) {
                Spacer(modifier = Modifier.width(8.dp))
                Icon(
                    Icons.Outlined.HelpOutline,
                    "帮助",
                    modifier = Modifier.size(18.dp).clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onHelp),
                    tint = Theme.onSurfaceVariantColor
                )
            }
        }

        Row(modifier = Modifier.align(Alignment.CenterEnd).padding(end = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            if (showEdit) {
                Text(
                    if (isEditing) "完成" else "管理",
                    modifier = Modifier.clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onEdit).padding(8.dp),
                    color = Theme.primaryColor,
                    fontSize = 15.sp
                )
                Spacer(modifier = Modifier.width(8.dp))
            }
            // The download entry appears only when there is at least one download, so the overlay
            // cannot be opened from here with an empty list.
            if (showDownload && downloadCount > 0) {
                Row(
                    modifier = Modifier.clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onDownload),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(Icons.Default.Download, "正在下载", modifier = Modifier.size(18.dp), tint = Theme.primaryColor)
                    Spacer(modifier = Modifier.width(4.dp))
                    Box(
                        modifier = Modifier.size(18.dp).background(Color(0xFFFF5252), CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        // The badge shows the exact count up to 99 and caps it above that: 7 shows
                        // "7", and 120 shows "99+".
                        Text(
                            if (downloadCount > 99) "99+" else downloadCount.toString(),
                            modifier = Modifier.padding(1.dp),
                            color = Color.White,
                            fontSize = 9.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
    }
    // The divider is a second sibling after the Box, so the caller's layout receives two children;
    // in the screen's Column they stack as bar then line.
    Spacer(modifier = Modifier.fillMaxWidth().height(0.5.dp).background(Theme.dividerColor))
}

// ===== 删除视频及其封面、配置和空目录 =====

fun deleteVideoFiles(video: DownloadedVideo, context: Context) {
    // Steps run in order: the video, then the cover and info files, then data if it is empty, then
    // the video's folder if it is empty. Because data is removed first, a folder left holding only
    // an empty data folder is removed too. Delete results are not checked.
    val outputDir = video.file.parentFile
    // Side files are named from the video's base name: for clip.mp4 they are data/clip_cover.jpg
    // and data/clip_info.json.
    val dataDir = File(outputDir, "data")

    // 删除主视频文件（优先存储API，失败时直接删除）
    var deleted = false
    // On Android 10 and later, the MediaStore video row whose DATA column equals the absolute path
    // is deleted first. A positive row count counts as deleted, and zero rows or any exception
    // fall back to File.delete().
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        try {
            val collection = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            val rows = context.contentResolver.delete(collection,
                "${MediaStore.Video.Media.DATA} = ?", arrayOf(video.file.absolutePath))
            if (rows > 0) { deleted = true }
        } catch (e: Exception) { }
        if (!deleted) {
            video.file.delete()
        }
    } else if (!video.file.delete()) {
        // Before Android 10 the file is deleted directly, with a second call made only when the
        // first returns false.
        video.file.delete()
    }

    // 删除封面
    File(dataDir, video.file.nameWithoutExtension + "_cover.jpg").takeIf { it.exists() }?.delete()
    // 删除配置
    File(dataDir, video.file.nameWithoutExtension + "_info.json").takeIf { it.exists() }?.delete()
    // 删除 data 空目录
    if (dataDir.exists()) dataDir.listFiles()?.let { if (it.isEmpty()) dataDir.delete() }
    // 删除 type_dir 空目录
    if (outputDir.exists()) outputDir.listFiles()?.let { if (it.isEmpty()) outputDir.delete() }
}

// ===== 其他工具 =====

fun formatFileSize(bytes: Long): String = when {
    // 512 gives "512 B" and 1023 gives "1023 B"; formatting uses the default locale, so the
    // decimal separator can be a comma.
    bytes < 1024L -> "$bytes B"
    // 1536 gives 1.5 and shows "1.5 KB"; 1048575 is just under the MB threshold and rounds up to
    // "1024.0 KB".
    bytes < 1024L * 1024 -> "${"%.1f".format(bytes / 1024.0)} KB"
    // 5242880 gives "5.0 MB"; values at or above 1024^3 use two decimals, so 3221225472 shows
    // "3.00 GB".
    bytes < 1024L * 1024 * 1024 -> "${"%.1f".format(bytes / (1024.0 * 1024))} MB"
    else -> "${"%.2f".format(bytes / (1024.0 * 1024 * 1024))} GB"
}
