/*
 * Plays a single video or a comma-separated list of videos full screen in landscape with
 * ExoPlayer, on views built in code: a title bar, and a bottom bar holding control buttons, a time
 * bar and a time readout. onCreate reads the intent extras, picks the current entry, builds the
 * views and the player, then either hands a local path to loadLocalVideo on a coroutine or
 * prepares a network URL at once and starts a 500 ms progress loop. Labels added through addLabel
 * stay sorted by time in the shared labels list, which the marker view over the time bar draws.
 * onDestroy stops the handler loops and releases the player.
 */
package com.valnonor.tpc.ui.screens

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.ui.TimeBar
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.valnonor.tpc.data.model.LabelResult
import com.valnonor.tpc.data.model.VideoLabel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Protocol
import org.json.JSONObject
import app.download.NetworkRequestManager
import app.download.VideoPlaybackLogger
import app.cover.DplusRepository
import javax.inject.Inject
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * The fields below are shared by onCreate, the click and player listeners, the handler runnables,
 * the companion loaders and the marker view.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class VideoPlayerActivity : Hilt_VideoPlayerActivity() {
    /**
     * Filled by Hilt field injection during super.onCreate, so it cannot be read before that call
     * returns.
     */
    @Inject lateinit var repository: DplusRepository
    /**
     * Stays null until the end of onCreate and is set back to null in onDestroy. Click listeners,
     * updateProgress and the dot view read it at use time, so each of them has to cope with null.
     */
    @JvmField var player: ExoPlayer? = null
    lateinit var playerView: PlayerView
    /**
     * Invalidated on scrub moves and when playVideoAt clears the labels, so markers are redrawn
     * after those changes.
     */
    @JvmField var seekOverlay: TimelineMarkerView? = null
    lateinit var topBar: FrameLayout
    lateinit var bottomBar: RelativeLayout
    lateinit var regionButtons: LinearLayout
    lateinit var playButton: ImageButton
    lateinit var pauseButton: ImageButton
    lateinit var prevVideoButton: ImageButton
    lateinit var nextVideoButton: ImageButton
    lateinit var progressBar: DefaultTimeBar
    lateinit var timeView: TextView
    /**
     * Kept in ascending timeMS order by addLabel and emptied by playVideoAt. The dot view iterates
     * it on every draw.
     */
    @JvmField var labels: MutableList<VideoLabel> = mutableListOf()
    /**
     * Both come from the start_time and end_time extras and default to 0. loadVideoLabels uses
     * their difference to choose how to place markers.
     */
    @JvmField var startTime = 0L
    @JvmField var endTime = 0L
    /**
     * Flipped only by hideControls and showControls. The tap handler and the one-shot hide timer
     * read it to decide which of the two to call.
     */
    var controlsVisible = true
    var hideRunnable: Runnable? = null
    @JvmField var progressRunnable: Runnable? = null
    /**
     * Bound to the main looper, so both posted runnables touch views on the UI thread.
     */
    @JvmField val handler = Handler(Looper.getMainLooper())
    @JvmField var videoUrls: List<String> = emptyList()
    var videoTitles: List<String> = emptyList()
    var videoKeys: List<String> = emptyList()
    /**
     * Index into videoUrls. playVideoAt changes it, and the previous and next buttons compare it
     * against the list bounds.
     */
    @JvmField var currentIndex = 0
    /**
     * Raw screen coordinates saved at ACTION_DOWN and compared at ACTION_UP to tell a tap from a
     * drag.
     */
    var startX = 0f
    var startY = 0f
    var videoWidth = 0
    var videoHeight = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Taken before any setup, so every "elapsed" value that the listeners log is measured from
        // activity creation and not from player creation.
        val initStartTime = System.currentTimeMillis()
        VideoPlaybackLogger.logInfo("VideoPlayer", "========== onCreate START ==========")
        
        // 全屏显示并保持屏幕常亮
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        // 设置横屏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        
        // 全屏模式
        WindowCompat.setDecorFitsSystemWindows(window, false)
        
        val url = intent.getStringExtra("video_url")
        val title = intent.getStringExtra("video_title")
        val videoKey = intent.getStringExtra("video_key")
        startTime = intent.getLongExtra("start_time", 0L)
        endTime = intent.getLongExtra("end_time", 0L)
        
        // 获取视频列表信息
        val videoUrlsStr = intent.getStringExtra("video_urls")
        val videoTitlesStr = intent.getStringExtra("video_titles")
        val videoKeysStr = intent.getStringExtra("video_keys")
        // Defaults to 0. It is range-checked separately against each of the three lists below.
        currentIndex = intent.getIntExtra("current_index", 0)
        
        // 解析视频列表
        videoUrls = videoUrlsStr?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()
        videoTitles = videoTitlesStr?.split(",")?.map { it.trim() } ?: emptyList()
        videoKeys = videoKeysStr?.split(",")?.map { it.trim() } ?: emptyList()
        
        // 如果列表为空，使用单个视频
        if (videoUrls.isEmpty() && !url.isNullOrBlank()) {
            videoUrls = listOf(url)
            videoTitles = if (!title.isNullOrBlank()) listOf(title) else emptyList()
            videoKeys = if (!videoKey.isNullOrBlank()) listOf(videoKey) else emptyList()
            currentIndex = 0
        }
        
        // 获取当前播放的视频
        val currentUrl = if (currentIndex >= 0 && currentIndex < videoUrls.size) {
            videoUrls[currentIndex]
        } else {
            url
        }
        val currentTitle = if (currentIndex >= 0 && currentIndex < videoTitles.size) {
            videoTitles[currentIndex]
        } else {
            title
        }
        val currentVideoKey = if (currentIndex >= 0 && currentIndex < videoKeys.size) {
            videoKeys[currentIndex]
        } else {
            videoKey
        }

        VideoPlaybackLogger.logInfo("VideoPlayer", "URL: $currentUrl, Title: $currentTitle, VideoKey: $currentVideoKey")
        VideoPlaybackLogger.logInfo("VideoPlayer", "isLocalFile: ${currentUrl?.startsWith("/") == true}")
        VideoPlaybackLogger.logInfo("VideoPlayer", "Video list size: ${videoUrls.size}, current index: $currentIndex")
        
        // This also catches an out-of-range index when there is no video_url extra. Returning here
        // leaves playerView unassigned, which is why onDestroy checks isInitialized.
        if (currentUrl.isNullOrBlank()) {
            VideoPlaybackLogger.logError("VideoPlayer", "URL is null or blank, finishing activity", null)
            finish()
            return
        }

        // 全屏布局
        val root = FrameLayout(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(Color.BLACK)
        }

        // 视频播放器
        playerView = PlayerView(this).apply {
            id = View.generateViewId()
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // With the built-in controller off, every control is one of the custom views below,
            // and bar visibility is driven by the root touch listener.
            useController = false // 隐藏自带按钮
            setBackgroundColor(Color.BLACK)
            // 设置视频缩放模式为拉伸填充，铺满整个屏幕
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
        }
        root.addView(playerView)

        // 顶部标题栏
        topBar = FrameLayout(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(40),
                android.view.Gravity.TOP
            )
        }
        
        // 返回按钮
        val backButton = ImageButton(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                dpToPx(48),
                dpToPx(40),
                android.view.Gravity.CENTER_VERTICAL
            ).apply {
                leftMargin = dpToPx(12)
            }
            setBackgroundColor(Color.TRANSPARENT)
            setImageDrawable(ShapeIconDrawable(0)) // 后退图标
            contentDescription = "返回"
            scaleType = ImageView.ScaleType.CENTER
            setOnClickListener { finish() }
        }
        topBar.addView(backButton)

        // 标题
        val titleView = TextView(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.Gravity.CENTER
            )
            text = currentTitle
            setTextColor(Color.WHITE)
            textSize = 14f
            // playVideoAt finds this view again through this tag when it changes the title.
            tag = "titleView" // 用于后续更新标题
        }
        topBar.addView(titleView)
        root.addView(topBar)

        // 底部时间轴栏
        bottomBar = RelativeLayout(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(100), // 增加高度以容纳按钮区域
                android.view.Gravity.BOTTOM
            ).apply {
                bottomMargin = dpToPx(10)
            }
        }

        // 播放/暂停按钮区域（左侧，位于时间条上面）
        val controlButtons = LinearLayout(this).apply {
            layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                dpToPx(36)
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                leftMargin = dpToPx(12)
                bottomMargin = dpToPx(40)
            }
            orientation = LinearLayout.HORIZONTAL
        }
        
        // 创建容器用于播放/暂停按钮互斥显示
        val playPauseContainer = FrameLayout(this).apply {
            layoutParams = LinearLayout.LayoutParams(dpToPx(56), dpToPx(36))
        }
        
        // 播放按钮（初始隐藏）
        playButton = ImageButton(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(Color.TRANSPARENT)
            setImageDrawable(ShapeIconDrawable(4)) // 播放图标
            contentDescription = "播放"
            scaleType = ImageView.ScaleType.CENTER
            visibility = View.GONE // 初始隐藏
            // The click only changes the player. Button visibility then follows from
            // onPlayWhenReadyChanged and is not set here.
            setOnClickListener { player?.play() }
        }
        playPauseContainer.addView(playButton)
        
        // 暂停按钮（初始显示）
        pauseButton = ImageButton(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(Color.TRANSPARENT)
            setImageDrawable(ShapeIconDrawable(3)) // 暂停图标
            contentDescription = "暂停"
            scaleType = ImageView.ScaleType.CENTER
            setOnClickListener { player?.pause() }
        }
        playPauseContainer.addView(pauseButton)
        controlButtons.addView(playPauseContainer)
        
        // 快退按钮
        val rewindButton = ImageButton(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                dpToPx(56),
                dpToPx(36)
            ).apply {
                leftMargin = dpToPx(8)
            }
            setBackgroundColor(Color.TRANSPARENT)
            setImageDrawable(ShapeIconDrawable(6)) // 快退图标
            contentDescription = "快退5秒"
            scaleType = ImageView.ScaleType.CENTER
            setOnClickListener {
                player?.let {
                    // Clamped at zero. Example: at 3200 ms the target 3200 - 5000 becomes 0.
                    val newPosition = (it.currentPosition - 5000).coerceAtLeast(0)
                    it.seekTo(newPosition)
                }
            }
        }
        controlButtons.addView(rewindButton)
        
        // 快进按钮
        val fastForwardButton = ImageButton(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                dpToPx(56),
                dpToPx(36)
            ).apply {
                leftMargin = dpToPx(8)
            }
            setBackgroundColor(Color.TRANSPARENT)
            setImageDrawable(ShapeIconDrawable(1)) // 快进图标
            contentDescription = "快进5秒"
            scaleType = ImageView.ScaleType.CENTER
            setOnClickListener {
                player?.let {
                    // The clamp uses the duration only when it is known. With C.TIME_UNSET the
                    // limit is Long.MAX_VALUE and the sum passes through unchanged. Example: at
                    // 118000 of 120000 ms the target 123000 becomes 120000.
                    val newPosition = (it.currentPosition + 5000).coerceAtMost(
                        if (it.duration != C.TIME_UNSET) it.duration else Long.MAX_VALUE
                    )
                    it.seekTo(newPosition)
                }
            }
        }
        controlButtons.addView(fastForwardButton)
        
        // 上一个视频按钮
        prevVideoButton = ImageButton(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                dpToPx(56),
                dpToPx(36)
            ).apply {
                leftMargin = dpToPx(8)
            }
            setBackgroundColor(Color.TRANSPARENT)
            setImageDrawable(ShapeIconDrawable(5)) // 上一个视频图标
            contentDescription = "上一个视频"
            scaleType = ImageView.ScaleType.CENTER
            setOnClickListener {
                // There is no wrap-around: at index 0 a click does nothing.
                if (currentIndex > 0) {
                    playVideoAt(currentIndex - 1)
                }
            }
        }
        controlButtons.addView(prevVideoButton)
        
        // 下一个视频按钮
        nextVideoButton = ImageButton(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                dpToPx(56),
                dpToPx(36)
            ).apply {
                leftMargin = dpToPx(8)
            }
            setBackgroundColor(Color.TRANSPARENT)
            setImageDrawable(ShapeIconDrawable(2)) // 下一个视频图标
            contentDescription = "下一个视频"
            scaleType = ImageView.ScaleType.CENTER
            setOnClickListener {
                // At the last index, or with only one video, a click does nothing.
                if (currentIndex < videoUrls.size - 1) {
                    playVideoAt(currentIndex + 1)
                }
            }
        }
        controlButtons.addView(nextVideoButton)
        
        bottomBar.addView(controlButtons)

        // 区间选择按钮区域（右侧，位于时间条上面）
        regionButtons = LinearLayout(this).apply {
            layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                dpToPx(36)
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                rightMargin = dpToPx(12)
                bottomMargin = dpToPx(40)
            }
            orientation = LinearLayout.HORIZONTAL
        }
        // Each entry's index in this array is the position handed to RegionButtonClickListener,
        // together with the array itself.
        val buttonTexts = arrayOf("前", "后", "左", "右", "全")
        buttonTexts.forEachIndexed { index, text ->
            val currentPosition = index
            val button = TextView(this).apply {
                layoutParams = LinearLayout.LayoutParams(
                    dpToPx(52),
                    dpToPx(30)
                ).apply {
                    // 第一个按钮不需要左边距，后续按钮需要
                    if (currentPosition > 0) {
                        marginStart = dpToPx(6)
                    }
                }
                setText(text)
                setTextColor(Color.WHITE)
                textSize = 12f
                gravity = android.view.Gravity.CENTER
                // 默认选择"全"（位置4）
                val isSelected = currentPosition == 4
                background = GradientDrawable().apply {
                    setColor(if (isSelected) Color.argb(150, 0, 150, 255) else Color.argb(60, 100, 100, 100)) // 选中时使用蓝色强调，未选中时半透明灰色
                    cornerRadius = dpToPx(4).toFloat()
                }
                setOnClickListener {
                    // 更新所有按钮的背景色
                    for (i in 0 until regionButtons.childCount) {
                        val child = regionButtons.getChildAt(i)
                        if (child is TextView) {
                            child.background = GradientDrawable().apply {
                                setColor(if (i == currentPosition) Color.argb(150, 0, 150, 255) else Color.argb(60, 100, 100, 100))
                                cornerRadius = dpToPx(4).toFloat()
                            }
                        }
                    }
                    // Receives the activity, the clicked position and the texts array. The
                    // highlighting above has already happened whatever the listener then does.
                    RegionButtonClickListener(this@VideoPlayerActivity, currentPosition, buttonTexts).onClick(it)
                }
            }
            regionButtons.addView(button)
        }
        bottomBar.addView(regionButtons)

        // 进度条（位于底部，时间显示在最右侧）
        // 包含进度条和标记的容器
        val progressContainer = FrameLayout(this).apply {
            layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(24)
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                leftMargin = dpToPx(8)
                // 为右侧的时间显示留出空间
                rightMargin = dpToPx(90)
                bottomMargin = dpToPx(8)
            }
        }
        
        progressBar = DefaultTimeBar(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(Color.TRANSPARENT)
            addListener(object : TimeBar.OnScrubListener {
                override fun onScrubStart(timeBar: TimeBar, position: Long) {
                    // Every scrub event seeks at once, so frames update while dragging. Only
                    // onScrubMove also redraws the marker overlay.
                    player?.seekTo(position)
                }
                override fun onScrubMove(timeBar: TimeBar, position: Long) {
                    player?.seekTo(position)
                    seekOverlay?.invalidate()
                }
                override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
                    player?.seekTo(position)
                }
            })
        }
        progressContainer.addView(progressBar)
        // 标记视图，绘制标签位置
        seekOverlay = TimelineMarkerView(this, this@VideoPlayerActivity).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        progressContainer.addView(seekOverlay)
        bottomBar.addView(progressContainer)

        // 时间显示（最右侧）
        timeView = TextView(this).apply {
            layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                rightMargin = dpToPx(12)
                bottomMargin = dpToPx(10)
            }
            setTextColor(Color.WHITE)
            textSize = 14f
            text = "00:00"
        }
        bottomBar.addView(timeView)
        root.addView(bottomBar)

        // 点击屏幕显示/隐藏工具栏
        root.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    startX = event.rawX
                    startY = event.rawY
                    true
                }
                MotionEvent.ACTION_UP -> {
                    val deltaX = abs(event.rawX - startX)
                    val deltaY = abs(event.rawY - startY)
                    // 如果移动距离小，视为点击
                    if (deltaX < 20 && deltaY < 20) {
                        if (controlsVisible) {
                            hideControls()
                        } else {
                            showControls()
                        }
                    }
                    true
                }
                else -> false
            }
        }

        setContentView(root)
        
        // 适配刘海屏和状态栏
        ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // 底部工具栏需要考虑导航栏高度
            bottomBar.updatePadding(bottom = systemBars.bottom)
            // 顶部工具栏需要考虑状态栏高度
            topBar.updateLayoutParams<FrameLayout.LayoutParams> {
                topMargin = systemBars.top
            }
            insets
        }

        // 初始化播放器
        VideoPlaybackLogger.logInfo("VideoPlayer", "Starting player initialization...")
        val playerInitStartTime = System.currentTimeMillis()
        
        // 创建或复用视频缓存（100MB）
        if (videoCache == null) {
            val cacheDir = File(cacheDir, "video_cache")
            cacheDir.mkdirs()
            // Least recently used spans are evicted once the cache grows past 104,857,600 bytes.
            val cacheEvictor = LeastRecentlyUsedCacheEvictor(100 * 1024 * 1024) // 100MB
            videoCache = SimpleCache(cacheDir, cacheEvictor)
        }
        
        // 创建 OkHttpDataSource
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(2, TimeUnit.SECONDS)  // 连接超时2秒
            .readTimeout(15, TimeUnit.SECONDS)  // 读取超时15秒
            .writeTimeout(60, TimeUnit.SECONDS)  // 写入超时60秒
            .followRedirects(true)
            .followSslRedirects(true)
            .retryOnConnectionFailure(true)
            .protocols(listOf(Protocol.HTTP_2, Protocol.HTTP_1_1))  // 优先使用 HTTP/2
            .build()
        
        val okHttpDataSourceFactory = OkHttpDataSource.Factory(okHttpClient)
        
        // 包装 OkHttpDataSource 为 DefaultDataSource（支持 HTTP 和本地文件）
        val defaultDataSourceFactory = DefaultDataSource.Factory(this, okHttpDataSourceFactory)
        
        // 配置 LoadControl
        // - minBufferMs: 250ms - 快速开始播放，减少初始等待时间
        // - maxBufferMs: 60000ms (60秒) - 增大最大缓冲以确保Seek区间内缓冲平滑
        // - bufferForPlaybackMs: 25ms - 极低的播放阈值，快速开始播放
        // - bufferForPlaybackAfterRebufferMs: 250ms - 重新缓冲后快速恢复播放
        // - prioritizeTimeOverSizeThresholds: true - 优先考虑时间阈值，确保快速响应
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                250,   // minBufferMs: 快速初始缓冲250ms
                60000, // maxBufferMs: 最大缓冲60秒，确保Seek区间内缓冲平滑
                25,    // bufferForPlaybackMs: 低播放阈值，快速开始播放
                250    // bufferForPlaybackAfterRebufferMs: 快速重新缓冲
            )
            .setPrioritizeTimeOverSizeThresholds(true)
            .setTargetBufferBytes(-1) // -1表示不限制，让播放器自动管理
            .build()
        
        VideoPlaybackLogger.logInfo("VideoPlayer", "Creating ExoPlayer instance...")
        // These increments only affect the player's own seekBack and seekForward calls. The custom
        // buttons above compute their ±5000 ms targets themselves and call seekTo.
        val player = ExoPlayer.Builder(this)
            .setMediaSourceFactory(DefaultMediaSourceFactory(defaultDataSourceFactory))
            .setSeekBackIncrementMs(5000) // 快退默认5秒
            .setSeekForwardIncrementMs(5000) // 快进默认5秒
            .setLoadControl(loadControl)
            .build()
        VideoPlaybackLogger.logInfo("VideoPlayer", "ExoPlayer created in ${System.currentTimeMillis() - playerInitStartTime}ms")
        // Bound before either branch below sets media, so the view shows whatever the player later
        // renders.
        playerView.player = player
        
        // 播放器监听器
        player.addListener(object : Player.Listener {
            // Fires both for button clicks and for the playWhenReady = true set in each loading
            // path. This keeps exactly one of play and pause visible.
            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                // 更新播放/暂停按钮的显示状态（互斥显示）
                if (playWhenReady) {
                    // 正在播放时，隐藏播放按钮，显示暂停按钮
                    playButton.visibility = View.GONE
                    pauseButton.visibility = View.VISIBLE
                } else {
                    // 已暂停时，显示播放按钮，隐藏暂停按钮
                    playButton.visibility = View.VISIBLE
                    pauseButton.visibility = View.GONE
                }
            }
            
            // READY also refreshes the time bar at once, instead of waiting for the next 500 ms
            // tick, and re-syncs the play/pause pair. The other states are only logged.
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_READY) {
                    val elapsed = System.currentTimeMillis() - initStartTime
                    VideoPlaybackLogger.logInfo("VideoPlayer", "Video READY: $url, elapsed=${elapsed}ms")
                    // 重置进度条位置
                    updateProgress()
                    // 更新播放/暂停按钮状态
                    if (player.playWhenReady) {
                        // 正在播放时，隐藏播放按钮，显示暂停按钮
                        playButton.visibility = View.GONE
                        pauseButton.visibility = View.VISIBLE
                    } else {
                        // 已暂停时，显示播放按钮，隐藏暂停按钮
                        playButton.visibility = View.VISIBLE
                        pauseButton.visibility = View.GONE
                    }
                } else if (playbackState == Player.STATE_BUFFERING) {
                    val elapsed = System.currentTimeMillis() - initStartTime
                    val position = player.currentPosition
                    VideoPlaybackLogger.logInfo("VideoPlayer", "Video BUFFERING: $url, elapsed=${elapsed}ms, position=${position}ms")
                } else if (playbackState == Player.STATE_IDLE) {
                    val elapsed = System.currentTimeMillis() - initStartTime
                    VideoPlaybackLogger.logInfo("VideoPlayer", "Video IDLE: $url, elapsed=${elapsed}ms")
                } else if (playbackState == Player.STATE_ENDED) {
                    val elapsed = System.currentTimeMillis() - initStartTime
                    VideoPlaybackLogger.logInfo("VideoPlayer", "Video ENDED: $url, elapsed=${elapsed}ms")
                }
            }
            
            // Only logs, with the position at the moment loading starts or stops.
            override fun onIsLoadingChanged(isLoading: Boolean) {
                val elapsed = System.currentTimeMillis() - initStartTime
                if (isLoading) {
                    val position = player.currentPosition
                    VideoPlaybackLogger.logInfo("VideoPlayer", "Video LOADING START: $url, elapsed=${elapsed}ms, position=${position}ms")
                } else {
                    val position = player.currentPosition
                    VideoPlaybackLogger.logInfo("VideoPlayer", "Video LOADING END: $url, elapsed=${elapsed}ms, position=${position}ms")
                }
            }
            
            override fun onPlayerError(error: PlaybackException) {
                VideoPlaybackLogger.logError("VideoPlayer", "Video error: $url, errorCode=${error.errorCode}, cause=${error.cause?.message}", error)
            }
        })
        // A second listener that gets the creation time and the resolved URL. Both listeners
        // receive every player event.
        player.addListener(VideoPlayerListener(this, initStartTime, currentUrl))
        
        // 判断是否为本地文件
        val isLocalFile = currentUrl.startsWith("/")
        val mediaUri = if (currentUrl.startsWith("http")) {
            Uri.parse(currentUrl)
        } else {
            // 已经是本地文件路径
            Uri.fromFile(File(currentUrl))
        }
        
        // 如果是本地文件，在后台检查文件后加载并获取标签信息
        if (isLocalFile) {
            // 异步加载本地视频文件，避免阻塞UI线程
            CoroutineScope(Dispatchers.Main).launch {
                // Launched on the main dispatcher because the player was built on the main thread
                // and must be driven from that thread. loadLocalVideo moves only the file check and
                // label reading to the IO dispatcher.
                loadLocalVideo(currentUrl, this@VideoPlayerActivity, player)
            }
        } else {
            // 网络视频，直接加载
            // 通知网络请求管理器视频开始播放
            NetworkRequestManager.onVideoPlaybackStarted()
            
            // On the network path, media is set and prepared right away. Playback starts once the
            // 25 ms bufferForPlaybackMs threshold is buffered.
            player.setMediaItem(MediaItem.fromUri(mediaUri))
            player.prepare()
            player.playWhenReady = true

            // 启动进度更新
            progressRunnable?.let { handler.removeCallbacks(it) }
            // Any earlier runnable is removed first so that only one loop runs. It reposts itself
            // every 500 ms until onDestroy removes it.
            progressRunnable = object : Runnable {
                override fun run() {
                    updateProgress()
                    handler.postDelayed(this, 500) // 每500ms更新一次
                }
            }
            handler.post(progressRunnable!!)

            // 异步加载视频标签信息
            if (currentVideoKey != null) {
                // Labels load on the IO dispatcher. The two calls run one after the other in the
                // same coroutine, and the second starts only after the first returns.
                CoroutineScope(Dispatchers.IO).launch {
                    loadVideoLabelsInBackground(this@VideoPlayerActivity, currentVideoKey, currentUrl)
                    // the server's labels; while a video plays the request manager turns the request away and the counts stay
                    loadVideoLabelsCoroutine(this@VideoPlayerActivity, currentVideoKey, currentUrl)
                }
            }
        }
        // Assigned after both branches. Click listeners read the field at click time, and the
        // local-path coroutine is dispatched rather than run at once, so it starts only after
        // onCreate returns.
        this.player = player

        // 启动定时器，3秒后隐藏工具栏
        hideRunnable?.let { handler.removeCallbacks(it) }
        // One-shot timer: after 3000 ms it hides the bars if they are still visible. showControls
        // never re-arms it, so bars shown again by a tap stay until the next tap.
        hideRunnable = object : Runnable {
            override fun run() {
                if (controlsVisible) {
                    hideControls()
                }
            }
        }
        handler.postDelayed(hideRunnable!!, 3000)
    }

    /**
     * Switches entries on the same player instance and ignores an out-of-range index. A missing
     * title becomes "" and a missing key becomes null, and a null key skips label loading. The
     * progress loop is not restarted here.
     */
    fun playVideoAt(index: Int) {
        if (index < 0 || index >= videoUrls.size) return
        
        currentIndex = index
        val videoUrl = videoUrls[index]
        val videoTitle = if (index < videoTitles.size) videoTitles[index] else ""
        val videoKey = if (index < videoKeys.size) videoKeys[index] else null
        
        // 更新标题
        topBar.findViewWithTag<TextView>("titleView")?.text = videoTitle
        
        // 停止当前播放
        player?.stop()
        // The old video's markers are cleared and redrawn as empty before the new media loads.
        labels.clear()
        seekOverlay?.invalidate()
        
        // 加载新视频
        val mediaUri = if (videoUrl.startsWith("http")) {
            Uri.parse(videoUrl)
        } else {
            Uri.fromFile(File(videoUrl))
        }
        
        player?.setMediaItem(MediaItem.fromUri(mediaUri))
        player?.prepare()
        player?.playWhenReady = true
        
        // 更新上一个和下一个按钮的状态
        // 上一个按钮：如果不是第一个视频且列表长度大于1，则启用
        prevVideoButton.isEnabled = currentIndex > 0 && videoUrls.size > 1
        prevVideoButton.alpha = if (prevVideoButton.isEnabled) 1.0f else 0.3f
        
        // 下一个按钮：如果不是最后一个视频且列表长度大于1，则启用
        nextVideoButton.isEnabled = currentIndex < videoUrls.size - 1 && videoUrls.size > 1
        nextVideoButton.alpha = if (nextVideoButton.isEnabled) 1.0f else 0.3f
        
        // 加载标签
        if (videoKey != null) {
            CoroutineScope(Dispatchers.IO).launch {
                loadVideoLabelsInBackground(this@VideoPlayerActivity, videoKey, videoUrl)
                loadVideoLabelsCoroutine(this@VideoPlayerActivity, videoKey, videoUrl)
            }
        }
    }

    /**
     * INVISIBLE keeps the bars' layout space, so showing them again does not reflow. Invisible
     * children receive no touches, so the next tap reaches the root listener.
     */
    fun hideControls() {
        controlsVisible = false
        topBar.visibility = View.INVISIBLE
        bottomBar.visibility = View.INVISIBLE
    }

    fun showControls() {
        controlsVisible = true
        topBar.visibility = View.VISIBLE
        bottomBar.visibility = View.VISIBLE
    }

    /**
     * Called by the 500 ms loop and on READY, and returns early once the player is released.
     * Example: position 65000 with duration 600000 shows "01:05/10:00"; an unknown duration shows
     * "01:05/--:--".
     */
    fun updateProgress() {
        val player = player ?: return
        
        // 确保 progressBar 的 duration 与 player 同步
        progressBar.setPosition(player.currentPosition)
        progressBar.setBufferedPosition(player.bufferedPosition)
        progressBar.setDuration(player.duration)
        
        val currentTime = formatTime(player.currentPosition)
        val duration = if (player.duration > 0 && player.duration < Long.MAX_VALUE / 2) {
            formatTime(player.duration)
        } else {
            "--:--"
        }
        timeView.text = "$currentTime/$duration"
    }

    // 按时间顺序插入标签
    fun addLabel(type: String, timeMS: Long) {
        val label = VideoLabel(listOf(LabelResult(type, null, null, null, null, null)), timeMS)
        val index = labels.indexOfFirst { (it.timeMS ?: Long.MAX_VALUE) > timeMS }
        if (index >= 0) {
            labels.add(index, label)
        } else {
            labels.add(label)
        }
    }

    /**
     * Truncates toward zero. Example: at density 2.625, 4dp gives 10.5, which becomes 10px.
     */
    fun dpToPx(dp: Int): Int {
        return (dp * resources.displayMetrics.density).toInt()
    }

    /**
     * Callbacks are removed first so no runnable touches a released player. The view is detached
     * before release, and playback-stopped is reported last, just before super.
     */
    override fun onDestroy() {
        hideRunnable?.let { handler.removeCallbacks(it) }
        progressRunnable?.let { handler.removeCallbacks(it) }
        progressRunnable = null
        if (::playerView.isInitialized) {
            playerView.player = null
        }
        player?.release()
        player = null
        // 停止视频播放时，恢复网络请求
        NetworkRequestManager.onVideoPlaybackStopped()
        super.onDestroy()
    }

    /**
     * Finishes without calling super, so Back always closes the player.
     */
    override fun onBackPressed() {
        // 返回键直接退出
        finish()
    }

    companion object {
        // 视频缓存，所有实例共享
        @JvmField var videoCache: SimpleCache? = null

        // 时间格式化
        fun formatTime(ms: Long): String {
            if (ms <= 0) return "00:00"
            val totalSec = (ms / 1000).toInt()
            val min = totalSec / 60
            val sec = totalSec % 60
            return String.format("%02d:%02d", min, sec)
        }

        // 加载视频标签（根据人、车等数量添加标记）
        @JvmStatic fun loadVideoLabels(
            activity: VideoPlayerActivity,
            videoUrl: String? = null
        ) {

            // 优先使用 intent 传入的数量
            var personCount = activity.intent.getIntExtra("personCount", 0)
            var carCount = activity.intent.getIntExtra("carCount", 0)
            var motionGCount = activity.intent.getIntExtra("motionGCount", 0)
            var motionGyroCount = activity.intent.getIntExtra("motionGyroCount", 0)
            
            // 如果是本地文件且没有从intent获取到数据，尝试从文件系统读取生成的_info.json文件
            if (personCount == 0 && carCount == 0 && motionGCount == 0 && motionGyroCount == 0 && 
                videoUrl != null && videoUrl.startsWith("/")) {
                // 先尝试同级 data 目录下的 {视频名}_info.json
                val videoFile = File(videoUrl)
                val dataDir = File(videoFile.parentFile, "data")
                // Example: "/videos/clip.mp4" looks for "/videos/data/clip_info.json". If that
                // file exists but fails to parse, the counts stay 0 and the sibling file is not
                // tried.
                val infoFile = File(dataDir, videoFile.name.replace(".mp4", "_info.json"))
                
                if (infoFile.exists()) {
                    try {
                        val jsonStr = infoFile.readText(Charsets.UTF_8)
                        val jsonObj = JSONObject(jsonStr)
                        personCount = jsonObj.optInt("person", 0)
                        carCount = jsonObj.optInt("car", 0)
                        motionGCount = jsonObj.optInt("motionG", 0)
                        motionGyroCount = jsonObj.optInt("motionGyro", 0)
                    } catch (e: Exception) {
                        // 忽略读取失败
                    }
                } else {
                    // 再尝试视频旁的 {视频名}_info.json
                    val siblingInfoFile = File(videoUrl.replace(".mp4", "_info.json"))
                    if (siblingInfoFile.exists()) {
                        try {
                            val jsonStr = siblingInfoFile.readText(Charsets.UTF_8)
                            val jsonObj = JSONObject(jsonStr)
                            personCount = jsonObj.optInt("person", 0)
                            carCount = jsonObj.optInt("car", 0)
                            motionGCount = jsonObj.optInt("motionG", 0)
                            motionGyroCount = jsonObj.optInt("motionGyro", 0)
                        } catch (e: Exception) {
                            // 忽略读取失败
                        }
                    }
                }
            }

            // 计算中间点时间
            val durationMSec = activity.endTime - activity.startTime

            if (personCount > 0 || carCount > 0 || motionGCount > 0 || motionGyroCount > 0) {
                // 如果有时长信息，在中间点附近添加标记
                if (durationMSec > 0) {
                    // Example: start 60000 and end 100000 give a span of 40000 and a midpoint of
                    // 80000. person lands at 70000, car at 90000, motiong at 73334 and motiongyro
                    // at 86666, because 40000/6 truncates to 6666.
                    val midTime = activity.startTime + (durationMSec / 2L)

                    if (personCount > 0) activity.addLabel("person", midTime - durationMSec / 4)
                    if (carCount > 0) activity.addLabel("car", midTime + durationMSec / 4)
                    if (motionGCount > 0) activity.addLabel("motiong", midTime - durationMSec / 6)
                    if (motionGyroCount > 0) activity.addLabel("motiongyro", midTime + durationMSec / 6)
                } else {
                    // 无时长信息，在5~20秒分别放置不同标签
                    val timePoints = listOf(5000L, 10000L, 15000L, 20000L)
                    var idx = 0
                    if (personCount > 0 && idx < timePoints.size) {
                        activity.addLabel("person", timePoints[idx]); idx++
                    }
                    if (carCount > 0 && idx < timePoints.size) {
                        activity.addLabel("car", timePoints[idx]); idx++
                    }
                    if (motionGCount > 0 && idx < timePoints.size) {
                        activity.addLabel("motiong", timePoints[idx]); idx++
                    }
                    if (motionGyroCount > 0 && idx < timePoints.size) {
                        activity.addLabel("motiongyro", timePoints[idx])
                    }
                }
            }
        }

        // 加载本地视频：后台确认文件存在后开始播放，并加载标签信息
        suspend fun loadLocalVideo(
            videoUrl: String,
            activity: VideoPlayerActivity,
            player: ExoPlayer
        ) {
            // The existence check runs on the IO dispatcher. The rest resumes on the caller's main
            // dispatcher, where the player has to be driven.
            val videoFile = File(videoUrl)
            val exists = withContext(Dispatchers.IO) { videoFile.exists() }
            if (!exists) {
                // 本地文件不存在，结束
                activity.finish()
                return
            }

            // Reported only after the file is confirmed to exist; a missing file finishes the
            // activity first.
            NetworkRequestManager.onVideoPlaybackStarted()

            // data/<name>_labels.json and the counts, then prepare, play and the progress loop
            LoadVideoJob(videoUrl, activity, player, null).invokeSuspend(Unit)
        }

        // 加载视频标签协程方法（用于在视频开始加载时另起线程加载标签）
        suspend fun loadVideoLabelsInBackground(
            activity: VideoPlayerActivity,
            videoKey: String?,
            videoUrl: String
        ) {
            // Any exception from loadVideoLabels is swallowed, so a bad info file leaves the
            // labels unchanged and the caller's next step still runs.
            withContext(Dispatchers.IO) {
                try {
                    loadVideoLabels(activity, videoUrl)
                } catch (e: Exception) {
                    // 忽略标签加载失败
                }
            }
        }
    }
}

// 时间轴标记视图，在进度条上绘制标签位置
class TimelineDotView(
    context: Context,
    private val playerActivity: VideoPlayerActivity
) : View(context) {
    /**
     * Created once and reused across draws instead of being allocated in onDraw.
     */
    private val labelPaint = Paint().apply {
        color = Color.YELLOW
        style = Paint.Style.FILL
    }

    /**
     * Maps each label time onto the view width using the player's duration. Example: width 1000px,
     * duration 200000 and a label at 50000 give a dot at x = 250, vertically centred, with a
     * radius of 4dp.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val player = playerActivity.player ?: return
        val width = width.toFloat()
        val height = height.toFloat()
        
        // 时长未知时不绘制标签
        val hasDuration = player.duration > 0 && player.duration < Long.MAX_VALUE / 2
        // An unknown duration is C.TIME_UNSET, which is negative, so nothing is drawn until the
        // duration is known and the view has been laid out.
        if (!hasDuration || width <= 0) return
        
        for (label in playerActivity.labels) {
            // A label with a null time is skipped, and the check below also skips times of 0 or
            // less.
            val labelTimeMS = label.timeMS ?: continue
            if (labelTimeMS > 0) {
                val positionRatio = labelTimeMS.toFloat() / player.duration.toFloat()
                val x = width * positionRatio
                
                // 绘制标签圆点
                canvas.drawCircle(x, height / 2, playerActivity.dpToPx(4).toFloat(), labelPaint)
            }
        }
    }
}
