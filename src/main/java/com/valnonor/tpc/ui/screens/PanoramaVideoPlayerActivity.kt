/*
 * Plays a panorama video full screen in landscape, with all controls built in code instead of from
 * a layout. onCreate reads the intent extras and leaves at once if the URL is blank. Otherwise it
 * builds a top bar, a bottom bar and five region buttons over a PlayerView, then creates an
 * ExoPlayer that reads through a disk cache shared by the whole process and starts playing.
 * Handler tasks are kept in fields, so any pending copy is removed before a new one is posted and
 * all are removed in onDestroy. highlightRegion recolors the region buttons and enlarges the video
 * surface so that one fixed rectangle of the frame fills the view.
 */
package com.valnonor.tpc.ui.screens

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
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

import app.download.NetworkRequestManager
import app.gles.PreviewClickListener
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.valnonor.tpc.R

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Protocol

/**
 * 全景视频播放器，使用ExoPlayer。
 * 支持OkHttp扩展 + 视频磁盘缓存，快进/快退5秒。
 * 底部右侧区域预览按钮（记录仪/前/后/左/右 5格）。
 * 视频缓存上限100MB。
 */
class PanoramaVideoPlayerActivity : AppCompatActivity() {

    /**
     * Null until the end of onCreate, and null again after onDestroy, so every use goes through a
     * null check.
     */
    @JvmField var player: ExoPlayer? = null

    // PlayerView 引用
    lateinit var playerView: PlayerView

    // 控制栏可见性管理：3秒无操作自动隐藏
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Each reference is kept so the pending copy can be removed from mainHandler before a new one
     * is posted, and again in onDestroy.
     */
    var hideControlsTask: ControlsRunnable? = null
    @JvmField var updateProgressTask: ControlsRunnable? = null

    // 视频实际尺寸（用于区域裁剪计算）
    @JvmField var videoWidth = 0f
    /**
     * highlightRegion changes the surface only while both this value and videoWidth are above 0;
     * both start at 0.
     */
    @JvmField var videoHeight = 0f

    // 跟踪视频是否已开始实际播放
    @JvmField var playbackStarted = false

    // Controls views (referenced for show/hide/progress)
    lateinit var topBar: FrameLayout
    /**
     * These lateinit views are assigned only in onCreate, after the URL check, so they must not be
     * read if that check ended the activity.
     */
    lateinit var bottomBar: RelativeLayout
    lateinit var regionButtons: LinearLayout
    lateinit var playButton: ImageButton
    lateinit var pauseButton: ImageButton
    lateinit var progressBar: DefaultTimeBar
    lateinit var timeView: TextView
    /**
     * Kept in step with the bar visibility by showControls and hideControls.
     */
    var controlsVisible = true

    companion object {
        /**
         * Lives in the companion object, so one SimpleCache serves every instance of this activity
         * in the process. SimpleCache does not allow a second live instance on the same folder,
         * and onCreate creates it only while this is null.
         */
        @JvmField var videoCache: SimpleCache? = null

        /**
         * Truncates to whole seconds and never rolls minutes into hours, e.g. 125000 ms gives
         * "02:05" and 3725000 ms gives "62:05".
         */
        fun formatTime(ms: Long): String {
            val totalSec = (ms / 1000).toInt()
            val m = totalSec / 60
            val s = totalSec % 60
            return String.format("%02d:%02d", m, s)
        }
    }

    /**
     * Finishes directly, so all teardown happens in onDestroy.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 自定义标题栏，不使用系统 ActionBar
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)

        // 全屏模式
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Keeps the screen on during playback and lets the window extend past the screen
        // decorations.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        // Either landscape direction is allowed, chosen by the sensor.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE

        // 内容延伸到系统栏下，由代码控制 insets
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Paired with onVideoPlaybackStopped in onDestroy. It runs before the URL check, and
        // finish() from onCreate still reaches onDestroy, so every start call gets its matching
        // stop.
        NetworkRequestManager.onVideoPlaybackStarted()

        // The URL may be an http(s) address or a local file path (see the media item below), and a
        // null title leaves the title text empty.
        val videoUrl = intent.getStringExtra("video_url")
        val videoTitle = intent.getStringExtra("video_title")
        val showDownload = intent.getBooleanExtra("showDownload", false)

        if (videoUrl.isNullOrBlank()) { finish(); return }

        // ===== 根布局 =====
        val root = FrameLayout(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundColor(Color.BLACK)
        }

        // ===== 视频 View =====
        playerView = PlayerView(this).apply {
            id = View.generateViewId()
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            // The built-in controller is off because the bars added below replace it.
            useController = false  // 自定义控制器
            setBackgroundColor(Color.BLACK)
            // FILL stretches the video to the view's size without keeping its aspect ratio.
            // highlightRegion later resizes the surface itself.
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
        }
        root.addView(playerView)

        // ===== 顶部控制栏 =====
        topBar = FrameLayout(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, dpToPx(40)).apply { gravity = Gravity.TOP }
        }
        val backBtn = ImageButton(this).apply {
            layoutParams = FrameLayout.LayoutParams(dpToPx(48), dpToPx(40)).apply {
                gravity = Gravity.CENTER_VERTICAL; leftMargin = dpToPx(12)
            }
            setBackgroundColor(Color.TRANSPARENT)
            setImageDrawable(IconDrawable(0))
            contentDescription = "返回"; scaleType = ImageView.ScaleType.CENTER
            setOnClickListener { onBackPressed() }
        }
        topBar.addView(backBtn)

        val titleView = TextView(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
            }
            text = videoTitle; setTextColor(Color.WHITE); textSize = 14f
        }
        topBar.addView(titleView)

        if (showDownload) {
            val downloadBtn = ImageButton(this).apply {
                layoutParams = FrameLayout.LayoutParams(dpToPx(48), dpToPx(40)).apply {
                    gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL; rightMargin = dpToPx(12)
                }
                setBackgroundColor(Color.TRANSPARENT)
                setImageResource(R.drawable.ic_download)
                contentDescription = "下载"; scaleType = ImageView.ScaleType.CENTER
                setOnClickListener(DownloadClickListener(this@PanoramaVideoPlayerActivity, videoTitle))
            }
            topBar.addView(downloadBtn)
        }
        root.addView(topBar)

        // ===== 底部控制栏 =====
        bottomBar = RelativeLayout(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, dpToPx(80)).apply {
                // The bar is 80 dp tall and sits 20 dp above the bottom edge. The button rows
                // inside it are aligned to its bottom with their own 30 dp margins.
                gravity = Gravity.BOTTOM; bottomMargin = dpToPx(20)
            }
        }

        // 左侧播放按钮区
        val leftBtnsContainer = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, dpToPx(40)).apply {
                addRule(RelativeLayout.ALIGN_PARENT_LEFT); addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                leftMargin = dpToPx(12); bottomMargin = dpToPx(30)
            }
        }
        val playContainer = FrameLayout(this).apply {
            layoutParams = LinearLayout.LayoutParams(dpToPx(40), dpToPx(40))
        }
        // Play and pause share one 40 dp cell. Play starts GONE because playback starts on its
        // own, so only pause shows at launch.
        playButton = ImageButton(this).apply {
            layoutParams = FrameLayout.LayoutParams(-1, -1)
            setBackgroundColor(Color.TRANSPARENT); setImageDrawable(IconDrawable(3))
            contentDescription = "播放"; scaleType = ImageView.ScaleType.CENTER; visibility = View.GONE
            setOnClickListener { player?.play() }
        }
        playContainer.addView(playButton)
        pauseButton = ImageButton(this).apply {
            layoutParams = FrameLayout.LayoutParams(-1, -1)
            setBackgroundColor(Color.TRANSPARENT); setImageDrawable(IconDrawable(2))
            contentDescription = "暂停"; scaleType = ImageView.ScaleType.CENTER
            setOnClickListener { player?.pause() }
        }
        playContainer.addView(pauseButton)
        leftBtnsContainer.addView(playContainer)

        val rewBtn = ImageButton(this).apply {
            layoutParams = LinearLayout.LayoutParams(dpToPx(40), dpToPx(40)).apply { leftMargin = dpToPx(16) }
            setBackgroundColor(Color.TRANSPARENT); setImageDrawable(IconDrawable(4))
            contentDescription = "快退5秒"; scaleType = ImageView.ScaleType.CENTER
            // Moves 5000 ms from the current position by a direct seekTo call. The seek increments
            // set on the player builder do not affect this button.
            setOnClickListener { player?.let { p -> p.seekTo(p.currentPosition - 5000) } }
        }
        leftBtnsContainer.addView(rewBtn)

        val fwdBtn = ImageButton(this).apply {
            layoutParams = LinearLayout.LayoutParams(dpToPx(40), dpToPx(40)).apply { leftMargin = dpToPx(8) }
            setBackgroundColor(Color.TRANSPARENT); setImageDrawable(IconDrawable(1))
            contentDescription = "快进5秒"; scaleType = ImageView.ScaleType.CENTER
            setOnClickListener { player?.let { p -> p.seekTo(p.currentPosition + 5000) } }
        }
        leftBtnsContainer.addView(fwdBtn)
        bottomBar.addView(leftBtnsContainer)

        // ===== 预览区域按钮（右下角）=====
        regionButtons = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, dpToPx(40)).apply {
                addRule(RelativeLayout.ALIGN_PARENT_RIGHT); addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                rightMargin = dpToPx(12); bottomMargin = dpToPx(30)
            }
        }
        // The array index is the region index given to PreviewClickListener. It must match the
        // cases in highlightRegion: 0 is the wide top strip, and 1 to 4 are the four lower blocks.
        val regionLabels = arrayOf("记录仪", "前", "后", "左", "右")
        for ((idx, label) in regionLabels.withIndex()) {
            val btn = TextView(this).apply {
                // The first button is wider (68 dp instead of 52 dp) to fit its longer label.
                val w = if (idx == 0) dpToPx(68) else dpToPx(52)
                layoutParams = LinearLayout.LayoutParams(w, dpToPx(30)).apply {
                    if (idx > 0) marginStart = dpToPx(6)
                }
                text = label; setTextColor(Color.WHITE); textSize = 12f; gravity = Gravity.CENTER
                // Each button gets its own GradientDrawable. highlightRegion casts the background
                // back to GradientDrawable and recolors it in place, so this type must be kept,
                // and one drawable must not be shared between buttons.
                val bg = android.graphics.drawable.GradientDrawable().apply {
                    setColor(Color.argb(60, 100, 100, 100)); cornerRadius = dpToPx(4).toFloat()
                }
                background = bg
                setOnClickListener(PreviewClickListener(this@PanoramaVideoPlayerActivity, idx))
            }
            regionButtons.addView(btn)
        }
        bottomBar.addView(regionButtons)

        // ===== 进度条（底部）=====
        progressBar = DefaultTimeBar(this).apply {
            val pbParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                // The 90 dp right margin leaves room for the time text aligned to the bottom
                // right.
                leftMargin = dpToPx(8); rightMargin = dpToPx(90); bottomMargin = dpToPx(8)
            }
            layoutParams = pbParams
            setBackgroundColor(Color.TRANSPARENT)
        }
        progressBar.addListener(ScrubSeeker(this@PanoramaVideoPlayerActivity))
        bottomBar.addView(progressBar)

        // ===== 时间文本 =====
        timeView = TextView(this).apply {
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                rightMargin = dpToPx(12); bottomMargin = dpToPx(10)
            }
            setTextColor(Color.WHITE); textSize = 14f; text = "00:00"
        }
        bottomBar.addView(timeView)

        root.addView(bottomBar)
        // 点击屏幕显示/隐藏控制栏
        root.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                if (controlsVisible) hideControls() else showControls()
            }
            true
        }
        setContentView(root)
        ViewCompat.setOnApplyWindowInsetsListener(root, InsetsPadder(this, 0))

        // ===== 初始化 =====
        if (videoCache == null) {
            // Creates the cache folder under the app cache directory on first use. Least recently
            // used content is evicted once the total passes 100 MB (104857600 bytes).
            videoCache = SimpleCache(
                File(cacheDir, "panorama_video_cache").apply { mkdirs() },
                LeastRecentlyUsedCacheEvictor(100L * 1024 * 1024))
        }

        // Connections fail after 2 seconds, reads after 15 seconds, and HTTP/2 is offered before
        // HTTP/1.1.
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(2, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .followRedirects(true).followSslRedirects(true)
            .retryOnConnectionFailure(true)
            // 启用 HTTP/2
            .protocols(listOf(Protocol.HTTP_2, Protocol.HTTP_1_1))
            .build()
        val httpDataSourceFactory = OkHttpDataSource.Factory(okHttpClient)

        // DefaultDataSource handles file URIs and sends network URIs to the OkHttp factory. With a
        // null write sink factory the cache is only read, never written.
        // FLAG_IGNORE_CACHE_ON_ERROR sends reads to the upstream source after a cache error.
        val cacheDataSourceFactory = CacheDataSource.Factory()
            .setCache(videoCache!!)
            .setUpstreamDataSourceFactory(DefaultDataSource.Factory(this, httpDataSourceFactory))
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
            .setCacheWriteDataSinkFactory(null)

        // 减小 ExoPlayer 自身缓冲区
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(250, 60000, 25, 250)
            .setPrioritizeTimeOverSizeThresholds(true)
            .setTargetBufferBytes(-1)
            .build()

        // The load control built above uses a 250 ms minimum buffer and a 60 s maximum buffer.
        // Playback starts after 25 ms is buffered and resumes after 250 ms following a rebuffer.
        // With a byte target of -1 (unset), time thresholds decide.
        val exo = ExoPlayer.Builder(this)
            .setMediaSourceFactory(DefaultMediaSourceFactory(cacheDataSourceFactory))
            .setSeekBackIncrementMs(5000)
            .setSeekForwardIncrementMs(5000)
            .setLoadControl(loadControl)
            .build()
        playerView.player = exo

        exo.addListener(PlayerStateListener(this))

        exo.setMediaItem(MediaItem.fromUri(
            if (videoUrl.startsWith("http")) Uri.parse(videoUrl) else Uri.fromFile(File(videoUrl))))
        exo.prepare()
        exo.playWhenReady = true  // 自动播放

        // 启动进度条更新
        updateProgressTask?.let { mainHandler.removeCallbacks(it) }
        // Posted with no delay, but because the handler runs on the main looper it runs only after
        // onCreate returns, by which time player has been assigned below.
        ControlsRunnable(this, 0).also {
            updateProgressTask = it
            mainHandler.post(it)
        }
        player = exo

        // 启动自动隐藏控制栏
        hideControlsTask?.let { mainHandler.removeCallbacks(it) }
        // Posted 3000 ms ahead. highlightRegion removes and reposts this task, so each region tap
        // restarts the delay.
        ControlsRunnable(this, 1).also {
            hideControlsTask = it
            mainHandler.postDelayed(it, 3000)
        }
    }

    /**
     * Multiplies by screen density and truncates, e.g. 12 dp at density 2.75 gives 33 px, and 40
     * dp gives 110 px.
     */
    fun dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()

    fun showControls() {
        controlsVisible = true
        topBar.visibility = View.VISIBLE
        bottomBar.visibility = View.VISIBLE
    }

    /**
     * INVISIBLE rather than GONE, so the bars keep their space and the layout does not shift when
     * they return.
     */
    fun hideControls() {
        controlsVisible = false
        topBar.visibility = View.INVISIBLE
        bottomBar.visibility = View.INVISIBLE
    }

    /**
     * Does nothing while player is null. Position, buffered position and duration are read from
     * the player on each call and passed to both the time bar and the text.
     */
    fun updateProgress() {
        player?.let { p ->
            progressBar.setPosition(p.currentPosition)
            progressBar.setBufferedPosition(p.bufferedPosition)
            progressBar.setDuration(p.duration)
            val cur = formatTime(p.currentPosition)
            val dur = if (p.duration > 0) formatTime(p.duration) else "--:--"
            timeView.text = "$cur/$dur"
        }
    }

    /**
     * Every child of regionButtons is cast to TextView with a GradientDrawable background, so that
     * row must hold only the buttons built in onCreate.
     */
    fun highlightRegion(index: Int) {
        for (i in 0 until regionButtons.childCount) {
            val btn = regionButtons.getChildAt(i) as TextView
            val bg = btn.background as android.graphics.drawable.GradientDrawable
            if (i == index) {
                bg.setColor(Color.argb(150, 0, 150, 255))  // 选中：半透明蓝
            } else {
                bg.setColor(Color.argb(60, 100, 100, 100))
            }
        }

        // 切换分区：直接放大视频 Surface，使所选区域填满视口，其余部分被裁掉
        if (videoWidth > 0 && videoHeight > 0) {
            val surfaceView = playerView.videoSurfaceView
            if (surfaceView != null) {
                // Only FrameLayout params have margins to shift. Any other type leaves the surface
                // unchanged.
                val lp = surfaceView.layoutParams as? FrameLayout.LayoutParams
                if (lp != null) {
                    // 区域在视频中的相对范围：起点 (sx, sy)，终点 (ex, ey)
                    val (sx, sy, ex, ey) = when (index) {
                        0    -> floatArrayOf(0f, 0f, 1f, 0.52f)     // 记录仪: 全宽(100%W), 上方(0~0.52H)
                        1    -> floatArrayOf(0f, 0.52f, 0.5f, 0.765f) // 前:     左半(0~50%W), 中上(0.52~0.765H)
                        2    -> floatArrayOf(0.5f, 0.52f, 1f, 0.765f) // 后:     右半(50~100%W), 中上(0.52~0.765H)
                        3    -> floatArrayOf(0f, 0.765f, 0.5f, 1f)   // 左:     左半(0~50%W), 下半(0.765~1H)
                        else -> floatArrayOf(0.5f, 0.765f, 1f, 1f)   // 右:     右半(50~100%W), 下半(0.765~1H)
                    }
                    // Example: a 1000x1000 video in a 1000x500 view, region 2 (sx 0.5, sy 0.52).
                    // fracW is 0.5, fracH is 0.245, and scale is max(2.0, 2.0408) = 2.0408.
                    val fracW = ex - sx  // 区域宽度占视频比例
                    val fracH = ey - sy  // 区域高度占视频比例
                    val viewW = playerView.width.toFloat()
                    val viewH = playerView.height.toFloat()
                    // Both sizes are 0 before the first layout pass, and then no resize is done.
                    if (viewW > 0 && viewH > 0) {
                        // 按区域的宽度或高度等比放大，使区域恰好填满视口
                        val scale = maxOf(viewW / (fracW * videoWidth), viewH / (fracH * videoHeight))
                        // Since fracW and fracH are at most 1, the target size is at least the
                        // view size, so maxX and maxY below are at most 0. In the example the
                        // target is 2040x2040.
                        val targetW = (videoWidth * scale).toInt()
                        val targetH = (videoHeight * scale).toInt()
                        // 将 Surface 放大到目标尺寸，以区域左上角对齐视口
                        val cropX = (-sx * videoWidth * scale).toInt()
                        val cropY = (-sy * videoHeight * scale).toInt()
                        val maxX = -(targetW - playerView.width)
                        val maxY = -(targetH - playerView.height)
                        lp.width = targetW
                        lp.height = targetH
                        // The clamp keeps the surface's far edges from pulling inside the view. In
                        // the example maxX is -1040 and maxY is -1540, so -1020 and -1061 stay as
                        // they are.
                        lp.leftMargin = cropX.coerceIn(maxX, 0)
                        lp.topMargin = cropY.coerceIn(maxY, 0)
                        lp.rightMargin = 0
                        lp.bottomMargin = 0
                        player?.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT)
                        // Setting the params again triggers a new layout at the new size and
                        // offset.
                        surfaceView.layoutParams = lp
                    }
                }
            }
        }
        // Any region tap shows the bars and restarts the 3000 ms hide delay.
        showControls()
        hideControlsTask?.let { mainHandler.removeCallbacks(it) }
        ControlsRunnable(this, 1).also {
            hideControlsTask = it
            mainHandler.postDelayed(it, 3000)
        }
    }

    /**
     * Tasks are removed first so none runs against a released player. The player is detached from
     * the view before it is released.
     */
    override fun onDestroy() {
        hideControlsTask?.let { mainHandler.removeCallbacks(it) }
        updateProgressTask?.let { mainHandler.removeCallbacks(it) }
        updateProgressTask = null
        // 缺少 video_url 时提前 finish，playerView 尚未初始化
        if (::playerView.isInitialized) {
            playerView.player = null
        }
        player?.release()
        player = null
        NetworkRequestManager.onVideoPlaybackStopped()
        super.onDestroy()
    }
}
