/*
 * Builds the Compose screen that lists one date's videos, along with the row and filter widgets it
 * draws and the helpers behind downloading. VideoListScreen keeps filter, selection and download
 * state in remembered values, reads the video list from the view model, filters it, and passes all
 * of it to VideoListScreenContent inside a pull-to-refresh container. Tapping download enters
 * selection mode. Confirming the download goes through checkMediaPermissions, either straight to
 * downloadVideos or through the permission launcher, whose result calls downloadVideos.
 * downloadVideos skips files already on disk, builds DownloadTask objects and enqueues them.
 * formatFileName and downloadVideos use the same yyyyMMdd_HHmmss name pattern, and that shared
 * pattern is how isDownloaded recognises earlier downloads.
 */
package com.valnonor.tpc.ui.screens

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.graphics.Bitmap
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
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
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.DownloadDone
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PhoneAndroid
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.SdStorage
import androidx.compose.material.icons.filled.Usb
import androidx.compose.material.icons.outlined.Vibration
import androidx.compose.material.icons.outlined.Waves
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.valnonor.tpc.data.model.VideoFile
import app.download.BitmapCache
import app.download.DownloadManager
import app.download.DownloadTask
import kotlinx.coroutines.launch
import app.theme.*
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import util.FileUtils

/**
 * Shows one detection counter as a small icon followed by a number. A null, zero or negative count
 * is shown as "-" instead of a number. VideoListItem only calls it with counts above zero.
 */
@Composable
fun DetectionCountLine(icon: ImageVector, count: Int?, color: Color) {
    // Null is treated as zero, so the text branch below only has to check one condition.
    val c = count ?: 0
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, null, modifier = Modifier.size(14.dp), tint = color)
        Spacer(Modifier.width(3.dp))
        Text(
            text = if (c > 0) "$c" else "-",
            color = color, fontSize = 11.sp
        )
    }
}

/**
 * Draws the row of five filter icons. Only the selected one is drawn in its own colour, and
 * tapping an icon reports its type through onFilterChange. The component keeps no state of its
 * own: the caller owns the selected filter and passes it back in.
 */
@Composable
fun FilterBar(selectedFilter: VideoFilterType, onFilterChange: (VideoFilterType) -> Unit) {
    // 带图标的过滤选项：类型 to (图标 to 选中颜色)
    val filterOptions = listOf(
        VideoFilterType.ALL to (Icons.Default.GridView to Color(0xFF8BC34A)),
        VideoFilterType.PERSON to (Icons.Default.Person to Color.Red),
        VideoFilterType.CAR to (Icons.Default.DirectionsCar to Color(0xFFFFC107)),
        VideoFilterType.MOTION_G to (Icons.Outlined.Waves to Color(0xFFFF9800)),
        VideoFilterType.MOTION_GYRO to (Icons.Outlined.Vibration to Color(0xFF9C27B0))
    )
    
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Theme.backgroundColor())
            .padding(horizontal = 16.dp)
            .height(52.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The list is fixed and always iterated in the same order. That keeps the remember call
        // inside each Box at a stable position across recompositions.
        filterOptions.forEach { (type, iconAndColor) ->
            val (icon, color) = iconAndColor
            // Exactly one option matches at a time, because selectedFilter is a single enum value.
            val isSelected = selectedFilter == type
            // indication = null removes the press ripple, so the only visual feedback is the tint
            // change below.
            Box(
                modifier = Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { onFilterChange(type) }
                    .size(44.dp),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    // 选中使用图标原色, 未选中使用 onSurfaceVariant 颜色
                    tint = if (isSelected) color else Theme.onSurfaceVariantColor()
                )
            }
        }
    }
}

/**
 * Draws one video row, followed by a thin divider as a separate sibling, so the caller's layout
 * stacks the two. isSelecting adds a leading checkbox. isSelected expands the detail line,
 * isLoading shows only the duration, and isDownloaded adds a done mark after the times.
 */
@Composable
fun VideoListItem(
    video: VideoFile, thumbnail: Bitmap?, previewImage: Bitmap? = null,
    isSelected: Boolean, isLoading: Boolean = false,
    isSelecting: Boolean = false, isChecked: Boolean = false,
    isDownloaded: Boolean = false,
    onLongClick: () -> Unit = {}, onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 选择模式下显示复选框
        if (isSelecting) {
            // The checkbox is drawn by hand: it is filled with the primary colour and shows a
            // white check when isChecked, otherwise it is a surface square with a divider-coloured
            // border.
            Box(
                modifier = Modifier
                    .size(20.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(if (isChecked) Theme.primaryColor() else Theme.surfaceColor(), RoundedCornerShape(4.dp))
                    .border(1.5.dp, if (isChecked) Theme.primaryColor() else Theme.dividerColor(), RoundedCornerShape(4.dp)),
                contentAlignment = Alignment.Center
            ) {
                if (isChecked) {
                    Icon(Icons.Default.Check, null, modifier = Modifier.size(14.dp), tint = Color.White)
                }
            }
            // This spacer only exists in selection mode, so in selection mode the thumbnail and
            // text shift right by 30dp.
            Spacer(Modifier.width(10.dp))
        }
        // 缩略图：优先使用 previewImage，否则使用 thumbnail
        Box(
            modifier = Modifier
                .size(88.dp, 60.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(if (isSystemInDarkTheme()) darkSecondary else lightSecondary),
            contentAlignment = Alignment.Center
        ) {
            // A preview image wins over the thumbnail. If both are null, only the background and
            // play icon show.
            val displayBitmap = previewImage ?: thumbnail
            if (displayBitmap != null) {
                Image(
                    bitmap = displayBitmap.asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
            // The play icon is declared after the image, so the Box always draws it on top of the
            // picture.
            Icon(
                Icons.Default.PlayArrow,
                null,
                modifier = Modifier.size(20.dp),
                tint = Theme.onSurfaceVariantColor()
            )
        }

        Spacer(Modifier.width(12.dp))
        // 中间信息区域：保持60dp高度，匹配缩略图
        Column(
            modifier = Modifier
                .weight(1f)
                .height(60.dp),
            verticalArrangement = Arrangement.SpaceEvenly
        ) {
            // 时间行：绿色点 + 开始时间 + 红色点 + 结束时间 + 下载标记
            Row(verticalAlignment = Alignment.CenterVertically) {
                // 绿色点（开始）
                Box(modifier = Modifier.size(4.dp).clip(CircleShape).background(Color(0xFF00C853)))
                Spacer(Modifier.width(6.dp))
                // The start and end times are formatted in the device's default time zone by
                // formatTime.
                Text(formatTime(video.startTime), color = Theme.onSurfaceColor(), fontSize = 13.sp)

                Spacer(Modifier.width(8.dp))
                // 红色点（结束）
                Box(modifier = Modifier.size(4.dp).clip(CircleShape).background(Color(0xFFFF3D00)))
                Spacer(Modifier.width(6.dp))
                Text(formatTime(video.endTime), color = Theme.onSurfaceColor(), fontSize = 13.sp)
                // 已下载标记
                if (isDownloaded) {
                    Spacer(Modifier.width(6.dp))
                    Icon(
                        Icons.Default.DownloadDone,
                        contentDescription = "已下载",
                        modifier = Modifier.size(14.dp),
                        tint = Color(0xFF00C853)
                    )
                }
            }

            // isSelected expands the detail row. isChecked is the checkbox state in selection
            // mode, and the two are independent.
            if (isSelected) {
                // 选中项：时长和各检测计数
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // 时长
                    Text(formatDuration(video.endTime - video.startTime), color = Theme.onSurfaceVariantColor(), fontSize = 11.sp)
                    // 人计数（大于0显示，颜色与FilterBar的人图标一致）
                    val personCount = video.person
                    // Each counter is shown only when it is above zero, so a selected row with no
                    // detections shows just the duration. The colours use the same hex values as
                    // the matching FilterBar options.
                    if (personCount != null && personCount > 0) {
                        DetectionCountLine(Icons.Default.Person, personCount, Color.Red)
                    }
                    // 车计数（大于0显示，颜色与FilterBar的车图标一致）
                    val carCount = video.car
                    if (carCount != null && carCount > 0) {
                        DetectionCountLine(Icons.Default.DirectionsCar, carCount, Color(0xFFFFC107))
                    }
                    // 惯性(广)计数（大于0显示，颜色与FilterBar的惯性广图标一致）
                    val wavesCount = video.motionG
                    if (wavesCount != null && wavesCount > 0) {
                        DetectionCountLine(Icons.Outlined.Waves, wavesCount, Color(0xFFFF9800))
                    }
                    // 惯性(陀螺)计数（大于0显示，颜色与FilterBar的惯性陀螺图标一致）
                    val vibrationCount = video.motionGyro
                    if (vibrationCount != null && vibrationCount > 0) {
                        DetectionCountLine(Icons.Outlined.Vibration, vibrationCount, Color(0xFF9C27B0))
                    }
                }
            } else if (isLoading) {
                // 加载中时也显示时长
                Text(formatDuration(video.endTime - video.startTime), color = Theme.onSurfaceVariantColor(), fontSize = 11.sp)
            }
            // 其他项只显示时间行
        }

        Spacer(Modifier.width(10.dp))
        // A storage value of 1 picks the SD-card icon and 2 the USB icon. Any other value,
        // including unknown ones, falls back to the phone icon.
        val storageIcon = when (video.storage) {
            1 -> Icons.Default.SdStorage; 2 -> Icons.Default.Usb; else -> Icons.Default.PhoneAndroid
        }
        Icon(storageIcon, null, modifier = Modifier.size(22.dp), tint = Theme.onSurfaceVariantColor())
    }
    // 分割线：从文字区域起始位置开始（边距16dp + 缩略图88dp + 间距12dp = 116dp）
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(0.5.dp)
            .padding(start = 116.dp)
            .background(Theme.dividerColor())
    )
}

/**
 * Screen for one date and page. page 0 uses the sentry folder and title, and any other page the
 * panoramic ones. onVideoClick is handed through to the content composable unchanged.
 */
@Composable
fun VideoListScreen(
    date: String, page: Int, baseUrl: String, onBack: () -> Unit,
    onVideoClick: (String, String, String?, Long, Long, Int, Int, Int, Int) -> Unit,
    viewModel: VideoListViewModel = hiltViewModel()
) {
    // A State object, not its value, is kept here so that downloadVideos can read the latest list
    // and covers when it runs later.
    val uiState = viewModel.state.collectAsState()

    val accent = Theme.primaryColor()
    // The filter is changed from three places: the content's filter bar, the list-loading effect's
    // callback, and nowhere else in this function.
    var filterType by remember { mutableStateOf(VideoFilterType.ALL) }

    // 选择模式
    val isSelecting = remember { mutableStateOf(false) }
    // The set is replaced with a new instance on every change rather than changed in place, so
    // each toggle is a new state value that triggers recomposition.
    val selectedKeys = remember { mutableStateOf(setOf<String>()) }

    // Only used here to grey out the "下载" text while a download runs. downloadVideos and its
    // completion handler set and clear it.
    val isDownloading = remember { mutableStateOf(false) }
    // An empty string hides the status banner, so any non-empty message makes it appear.
    val downloadResult = remember { mutableStateOf("") }
    // 预取的密码
    var password by remember { mutableStateOf("") }
    // Download coroutines run in this scope, so they are cancelled if the screen leaves the
    // composition.
    val scope = rememberCoroutineScope()
    val ctx = LocalContext.current
    // 下载目标目录
    val storageDir = storageDir(page, date)
    // 下载使用的文件夹标题
    val folderTitle = if (page == 0 ) "哨兵视频" else "全景视频"

    // 预取密码
    LaunchedEffect(Unit) {
        // Keyed on Unit, this effect runs once when the screen enters composition, not on every
        // recomposition.
        loadPassword(viewModel) { password = it }
    }

    // 进入页面时加载视频列表
    LaunchedEffect(date, page) {
        // Keyed on date and page, so changing either one cancels the running load and starts a new
        // one.
        switchToVideoListCoroutine(viewModel, date, page) { filterType = it }
    }

    // 过滤视频列表（使用 remember 避免重复计算）
    val filteredVideos = remember(uiState.value.videos, filterType) {
        try {
            Log.d("VideoListScreen", "Computing filteredVideos: videos=${uiState.value.videos.size}, filter=$filterType")
            val result = when (filterType) {
                VideoFilterType.ALL -> uiState.value.videos
                VideoFilterType.PERSON -> uiState.value.videos.filter { (it.person ?: 0) > 0 }
                VideoFilterType.CAR -> uiState.value.videos.filter { (it.car ?: 0) > 0 }
                VideoFilterType.MOTION_G -> uiState.value.videos.filter { (it.motionG ?: 0) > 0 }
                VideoFilterType.MOTION_GYRO -> uiState.value.videos.filter { (it.motionGyro ?: 0) > 0 }
            }
            Log.d("VideoListScreen", "Filtered result: ${result.size} videos")
            result
        } catch (e: Exception) {
            Log.e("VideoListScreen", "Error filtering videos", e)
            // If filtering throws, the full unfiltered list is shown instead of an empty one.
            uiState.value.videos
        }
    }

    // The list state is created here, above the content, so the scroll position survives changes
    // to the content's arguments.
    val listState = rememberLazyListState()

    // 权限请求启动器：授权后开始下载
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions(),
        onResult = { perms ->
            val allGranted = perms.values.all { it }
            createStorageDir(ctx, storageDir)
            if (!allGranted) {
                // A refusal shows a message, and the screen stays in selection mode with the
                // chosen keys kept.
                downloadResult.value = "权限已拒绝，无法下载"
            } else {
                scope.launch {
                    // This is the same call as the one in the download button. Both paths must
                    // pass identical arguments.
                    downloadVideos(viewModel, baseUrl, storageDir, folderTitle, ctx, isDownloading, downloadResult, uiState, selectedKeys, isSelecting, page)
                }
            }
        }
    )

    Column(modifier = Modifier.fillMaxSize().background(Theme.backgroundColor())) {
        // 选择模式顶栏：左侧"取消"，中间"已选N个"，右侧"下载"（选中时显示）
        if (isSelecting.value) {
            // Selection-mode top bar. "取消" and the system back handler both leave selection mode
            // and clear the set.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Theme.backgroundColor())
                    .padding(vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    "取消",
                    modifier = Modifier
                        .padding(start = 16.dp, end = 12.dp)
                        .clickable { isSelecting.value = false; selectedKeys.value = emptySet() },
                    color = Theme.onSurfaceColor(),
                    fontSize = 15.sp
                )
                Text(
                    "已选 ${selectedKeys.value.size} 个",
                    modifier = Modifier.weight(1f),
                    color = Theme.onSurfaceColor(),
                    fontSize = 15.sp
                )
                // The download action appears only once at least one video is checked, so
                // downloadVideos always starts with a non-empty selection from this button.
                if (selectedKeys.value.isNotEmpty()) {
                    Text(
                        "下载",
                        modifier = Modifier
                            .padding(end = 16.dp)
                            .clickable {
                                // 下载前确保目标目录存在并检查权限
                                createStorageDir(ctx, storageDir)
                                // If permissions are already granted the download starts
                                // immediately. Otherwise the launcher asks for them, and its
                                // onResult callback above starts the download.
                                checkMediaPermissions(
                                    ctx = ctx,
                                    page = page,
                                    launch = { permissionLauncher.launch(it) },
                                    download = {
                                        scope.launch {
                                            downloadVideos(viewModel, baseUrl, storageDir, folderTitle, ctx, isDownloading, downloadResult, uiState, selectedKeys, isSelecting, page)
                                        }
                                    }
                                )
                            },
                        color = if (isDownloading.value) Theme.onSurfaceVariantColor() else accent,
                        fontSize = 15.sp
                    )
                }
            }
        } else {
            // 正常模式顶栏
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Theme.backgroundColor())
                    .padding(vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // indication = null means the back arrow shows no ripple when pressed.
                Box(
                    modifier = Modifier
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onBack
                        )
                        .padding(start = 16.dp, end = 12.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        Icons.AutoMirrored.Filled.ArrowBack,
                        null,
                        modifier = Modifier.size(20.dp),
                        tint = Theme.onSurfaceColor()
                    )
                }
                // Shows the date key as yyyy-MM-dd, or unchanged if it is shorter than eight
                // characters.
                Text(
                    formatDateKey(date),
                    modifier = Modifier.weight(1f),
                    color = Theme.onSurfaceColor(),
                    fontSize = 16.sp
                )
                // 下载按钮（有视频时显示）：点击进入选择模式
                if (uiState.value.videos.isNotEmpty()) {
                    // Opening selection always starts with an empty set. The button is shown based
                    // on the unfiltered list, so it can appear even when the current filter shows
                    // nothing.
                    Box(
                        modifier = Modifier
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) { isSelecting.value = true; selectedKeys.value = emptySet() }
                            .padding(end = 16.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            Icons.Default.Download,
                            "下载",
                            modifier = Modifier.size(20.dp),
                            tint = Theme.onSurfaceColor()
                        )
                    }
                }
            }
        }

        // 下载状态提示
        if (downloadResult.value.isNotEmpty()) {
            // The banner shows whatever downloadVideos or the completion handler last wrote:
            // progress, skip counts or errors.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Theme.surfaceColor())
                    .padding(horizontal = 16.dp, vertical = 8.dp)
            ) {
                Text(
                    downloadResult.value,
                    color = accent,
                    fontSize = 12.sp
                )
            }
        }

        // 分割线：固定在顶栏之后
        Spacer(Modifier.fillMaxWidth().height(0.5.dp).background(Theme.dividerColor()))

        // 下拉刷新容器：包裹筛选条与视频列表
        SwipeRefresh(
            state = rememberSwipeRefreshState(uiState.value.isRefreshing),
            onRefresh = { viewModel.refresh() }
        ) {
            // The unnamed lambda toggles a key, removing it if present and adding it otherwise.
            // The trailing lambda writes the filter chosen in the content back into filterType.
            VideoListScreenContent(
                uiState, accent, listState, page,
                filteredVideos, storageDir, viewModel, isSelecting,
                selectedKeys, baseUrl, onVideoClick, {
                    // Toggling builds a new set each time, consistent with how selectedKeys is
                    // replaced elsewhere.
                    if (selectedKeys.value.contains(it)) selectedKeys.value = selectedKeys.value - it
                    else selectedKeys.value = selectedKeys.value + it
                }, filterType
            ) { filterType = it }
        }
    }

    // 系统返回键：选择模式下退出选择模式
    BackHandler(enabled = isSelecting.value, onBack = { isSelecting.value = false; selectedKeys.value = emptySet() })
}

/**
 * 执行视频下载：跳过已下载的选中视频，其余构建下载任务并提交给 DownloadManager。
 * 出错时显示失败信息并退出选择模式。
 * @param folder 下载目标目录。
 */
suspend fun downloadVideos(
    viewModel: VideoListViewModel, baseUrl: String, folder: File,
    folderTitle: String, ctx: Context,
    isDownloading: MutableState<Boolean>, downloadResult: MutableState<String>,
    uiState: State<VideoListUiState>, selectedKeys: MutableState<Set<String>>,
    isSelecting: MutableState<Boolean>, page: Int
) {
    // The flags are set before any work, so the UI marks the download as running even if the next
    // line fails.
    isDownloading.value = true; downloadResult.value = "准备下载..."
    try {
        // The password is read directly from the "tpc_settings" preferences each time, defaulting
        // to empty when no value is stored.
        val pwd = viewModel.context.getSharedPreferences("tpc_settings", Context.MODE_PRIVATE).getString("password", "") ?: ""
        // This pattern must stay identical to formatFileName. Otherwise isDownloaded would look
        // for a different name than the one given to the tasks.
        val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())

        // 收集选中项
        val selectedVideos = uiState.value.videos.filter { it.key in selectedKeys.value }
        // 跳过已下载的视频，只下载未下载的
        val toDownload = selectedVideos.filterNot { isDownloaded(folder, it.startTime) }
        // Example: 5 selected videos, 2 of which already exist as non-empty files, give 3 to
        // download and a skipped count of 2. Keys no longer in the current list are dropped by the
        // filter above.
        val skippedCount = selectedVideos.size - toDownload.size

        // This message can be overwritten almost at once by the progress callback once enqueue
        // starts.
        if (skippedCount > 0) {
            downloadResult.value = "跳过 $skippedCount 个已下载视频"
        }

        // When everything is already on disk, this path has to reset the same state the completion
        // handler would, because no download is enqueued.
        if (toDownload.isEmpty()) {
            downloadResult.value = "所有选中视频均已下载"
            isDownloading.value = false
            isSelecting.value = false
            selectedKeys.value = emptySet()
            return
        }

        // 构建下载任务
        val tasks = mutableListOf<DownloadTask>()
        // One task is built per remaining video, in the order of the current list rather than the
        // order of selection.
        for (video in toDownload) {
            // The key is both the task's identifier and the query value for the preview URL.
            val item = video.key
            // The default time zone is used, so the same startTime can yield a different name on a
            // device set to another zone.
            val fileName = sdf.format(java.util.Date(video.startTime)) + ".mp4"
            // Covers are looked up in order: covers already in the screen state, then the memory
            // cache, then the disk cache. The first non-null result wins.
            val cachedPreview = uiState.value.videoCovers[video.key]
                ?: BitmapCache.getFromMemory(video.key)
                ?: BitmapCache.loadFromDisk(video.key)
            // A preview URL is given only when no cached image was found. baseUrl is joined
            // directly, so it must already end with a slash.
            val previewUrl: String? = if (cachedPreview == null) "${baseUrl}api/videoInfo?key=$item" else null
            // The last argument is true only for page 1.
            tasks.add(DownloadTask(
                item, fileName, cachedPreview,
                video.person, video.car, video.motionG,
                video.motionGyro, previewUrl,
                page == 1
            ))
        }
        // 提交下载任务
        if (tasks.isNotEmpty()) {
            // The first lambda gets the progress. The completion handler is the only place on the
            // normal path that ends the downloading state and leaves selection mode.
            DownloadManager.enqueue(
                baseUrl, tasks, folder, folderTitle, pwd, ctx,
                { current, total, name -> downloadResult.value = "下载中 $current/$total: $name" },
                DownloadCompleteHandler(downloadResult, isDownloading, isSelecting, selectedKeys)
            )
        }
    } catch (e: Exception) {
        // Any exception in preparation or enqueueing ends up here, which resets all flags and
        // leaves selection mode, just like the early return.
        downloadResult.value = "下载失败: ${e.message}"
        isDownloading.value = false
        isSelecting.value = false
        selectedKeys.value = emptySet()
    }
}

/**
 * Inserts dashes after the fourth and sixth characters of an eight-character key, so abcdefgh
 * becomes abcd-ef-gh. Characters past the eighth are dropped, and a shorter key makes substring
 * throw, which returns the key unchanged.
 */
fun formatDateKey(dateKey: String): String   = try { "${dateKey.substring(0, 4)}-${dateKey.substring(4, 6)}-${dateKey.substring(6, 8)}" } catch (_: Exception) { dateKey }
/**
 * The name is built in the default locale and time zone. It is shared with isDownloaded and
 * formatVideoTitle, so changing the pattern changes both.
 */
fun formatFileName(startTime: Long): String  = try { SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(java.util.Date(startTime)) + ".mp4" } catch (_: Exception) { "" }
/**
 * The player's title: the file name without ".mp4" (yyyyMMdd_HHmmss); the player's download takes
 * its first eight characters as the date folder and adds ".mp4" for the file.
 */
fun formatVideoTitle(startTime: Long): String = formatFileName(startTime).removeSuffix(".mp4")
/**
 * Whole seconds are split into minutes and seconds: 125000 ms gives 125 s, shown as "02:05".
 * Minutes are not capped at 59, so 6000 s is shown as "100:00".
 */
fun formatDuration(ms: Long): String          = try { val s = (ms / 1000).toInt(); String.format("%02d:%02d", s / 60, s % 60) } catch (_: Exception) { "--:--" }
/**
 * Only the time of day is shown, in the default time zone, so rows from the same date differ only
 * by this text.
 */
fun formatTime(ms: Long): String              = try { SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(java.util.Date(ms)) } catch (_: Exception) { "" }
/**
 * 检测视频是否已下载到目标目录（文件存在且非空）。
 * @param folder 下载目标目录。
 */
fun isDownloaded(
    folder: File, startTime: Long
): Boolean = try { val fileName = formatFileName(startTime); val f = File(folder, fileName); f.exists() && f.length() > 0 } catch (_: Exception) { false }
/**
 * Download folder of one date: Download/TPC总部/哨兵视频/<date> for page 0, else
 * Download/TPC总部/全景视频/<date>.
 */
fun storageDir(page: Int, date: String): File = File(if (page == 0) FileUtils.sentryDir() else FileUtils.panoramicDir(), date)
/** Makes the download folder (and its parents) before a download; an existing folder is kept. */
fun createStorageDir(ctx: Context, dir: File) { dir.mkdirs() }
/**
 * Before a download: API 33 and later need READ_MEDIA_VIDEO, older versions both legacy storage
 * permissions. With all granted [download] runs at once, otherwise [launch] asks for them (the
 * launcher's result then downloads).
 */
fun checkMediaPermissions(ctx: Context, page: Int, launch: (Array<String>) -> Unit, download: () -> Unit) {
    // The two-element array on older versions means the launcher's result map holds both entries,
    // and allGranted needs both of them.
    val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        arrayOf(Manifest.permission.READ_MEDIA_VIDEO)
    } else {
        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }
    // Each permission is checked separately, and download runs only when every one of them is
    // already granted.
    if (permissions.all { ContextCompat.checkSelfPermission(ctx, it) == PackageManager.PERMISSION_GRANTED }) download() else launch(permissions)
}
