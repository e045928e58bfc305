/*
 * Runs a full-screen landscape player whose picture is drawn by a GL renderer on a GLSurfaceView,
 * with a top bar (back button, title) and a bottom bar (time bar, time text) laid over it.
 * onCreate reads comma-separated URL, key and title lists from the intent, builds the whole view
 * tree in code, and then posts runnables that get this activity or its views, so their work runs
 * after the first layout pass. The player field stays null until other code assigns it. The
 * @JvmField fields and public lateinit views are the state those runnables and the scrub listener
 * share. showControls, onResume and onPause post and cancel the hide and time-update runnables on
 * the main looper.
 */
package com.valnonor.tpc.ui.gles

import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import app.download.NetworkRequestManager
import app.download.VideoPlaybackLogger
import app.gles.MultiPreviewRenderer
import app.gles.PanoramaScrubListener
import app.gles.PanoramaRunnable
import app.gles.PreviewLayoutRunnable
import app.gles.UpdateTimeRunnable

import app.dispatch.PreviewStripMarginRunnable

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ui.DefaultTimeBar

/**
 * 使用 GLES 渲染的视频播放器
 */
class PanoramaGlesPlayerActivity : Activity() {

    companion object {
        private const val TAG = "PanoramaGlesPlayer"
    }

    lateinit var glSurfaceView: GLSurfaceView
    lateinit var multiRenderer: MultiPreviewRenderer
    /**
     * Null until assigned from outside this class; every use here goes through ?. so calls made
     * before then do nothing.
     */
    @JvmField var player: ExoPlayer? = null

    // 视频列表
    @JvmField var videoUrls: List<String> = emptyList()
    private lateinit var videoKeys: List<String>
    private lateinit var videoTitles: List<String>
    @JvmField var currentIndex = 0

    // UI 元素
    lateinit var topBar: RelativeLayout
    lateinit var bottomBar: RelativeLayout
    lateinit var timeBar: DefaultTimeBar
    private lateinit var timeView: TextView

    // 播放状态
    @JvmField var currentPositionMs = 0L
    @JvmField var isScrubbing = false
    private var baseUrl = ""
    private var videoName = ""
    private val pendingActions = mutableListOf<Runnable>()

    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    private val updateTimeRunnable = UpdateTimeRunnable(this, 9)

    /**
     * Also on the main looper, so hide callbacks and time updates run on one thread; being a
     * separate Handler means removeCallbacks on one handler leaves the other's posts in place.
     */
    @JvmField val uiHandler = Handler(Looper.getMainLooper())
    @JvmField val hideControlsRunnable = PanoramaRunnable(this, 0)
    /**
     * Each showControls call restarts this countdown from zero rather than adding to it.
     */
    private val controlsHideDelayMs = 3000L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        VideoPlaybackLogger.logInfo(TAG, "========== onCreate START ==========")

        // 全屏设置
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        @Suppress("DEPRECATION")
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Keeps the screen awake for the whole visit; the two layout flags let the content extend
        // into the system bar areas.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        // Landscape in either direction, chosen by the sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
        setLightStatusBars(window, false)

        // Paired with onVideoPlaybackStopped in onDestroy.
        NetworkRequestManager.onVideoPlaybackStarted()

        // 获取 Intent 参数
        val videoUrlsStr = intent.getStringExtra("video_urls")
        val videoKeysStr = intent.getStringExtra("video_keys")
        val videoTitlesStr = intent.getStringExtra("video_titles")
        val firstVideoUrl = intent.getStringExtra("video_url")
        val firstVideoTitle = intent.getStringExtra("video_title")
        baseUrl = intent.getStringExtra("base_url") ?: ""
        intent.getStringExtra("auth")
        val dateStr = intent.getStringExtra("date") ?: ""
        // Fallback chain: the videoName extra, else the single title, else the date, else an empty
        // string.
        videoName = intent.getStringExtra("videoName") ?: firstVideoTitle ?: dateStr

        VideoPlaybackLogger.logInfo(TAG, "Date: $dateStr, BaseUrl: $baseUrl")

        // 解析视频数据
        videoUrls = if (!videoUrlsStr.isNullOrEmpty()) {
            videoUrlsStr.split(",").map { it.trim() }
        } else if (!firstVideoUrl.isNullOrEmpty()) {
            listOf(firstVideoUrl)
        } else {
            emptyList()
        }

        // Unlike URLs and titles, a present but empty keys extra gives one empty entry [""], not
        // an empty list.
        videoKeys = videoKeysStr?.split(",")?.map { it.trim() } ?: emptyList()

        // The three lists are parsed separately and their sizes are never checked against each
        // other.
        videoTitles = when {
            !videoTitlesStr.isNullOrEmpty() -> {
                videoTitlesStr.split(",").map { it.trim() }
            }
            !firstVideoTitle.isNullOrEmpty() -> listOf(firstVideoTitle)
            else -> emptyList()
        }

        VideoPlaybackLogger.logInfo(TAG, "Video count: ${videoUrls.size}")

        // ===== UI 布局 =====
        val contentView = FrameLayout(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(Color.BLACK)
        }

        // GLSurfaceView
        glSurfaceView = GLSurfaceView(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            setEGLContextClientVersion(2)
            // Asks the view to keep the GL context across onPause so GL resources need not be
            // rebuilt on resume; a device may still drop it.
            preserveEGLContextOnPause = true

            multiRenderer = MultiPreviewRenderer(1)
            setRenderer(multiRenderer)
            // Continuous mode redraws every frame without needing requestRender calls.
            setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY)
        }
        contentView.addView(glSurfaceView)

        // 顶部栏
        topBar = RelativeLayout(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, dpToPx(40)
            ).apply {
                gravity = Gravity.TOP
            }
        }

        val backButton = TextView(this).apply {
            id = View.generateViewId()
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            ).apply {
                leftMargin = 0
            }
            text = "<"
            setTextColor(Color.WHITE)
            textSize = 24f
            setPadding(dpToPx(16), dpToPx(8), dpToPx(16), dpToPx(8))
            setOnClickListener { finish() }
        }
        topBar.addView(backButton)

        val titleText = TextView(this).apply {
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            ).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
            // Shows the date when videoName ended up empty.
            text = videoName.ifEmpty { dateStr }
            setTextColor(Color.WHITE)
            textSize = 14f
        }
        topBar.addView(titleText)
        contentView.addView(topBar)

        // 底部栏（进度条 + 时间）
        bottomBar = RelativeLayout(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, dpToPx(100)
            ).apply {
                gravity = Gravity.BOTTOM
                bottomMargin = dpToPx(10)
            }
        }

        val timeBarContainer = FrameLayout(this).apply {
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(24)
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                leftMargin = 0
                // The right margin leaves room for the time text, which is aligned to the bar's
                // right edge.
                rightMargin = dpToPx(90)
                bottomMargin = dpToPx(8)
            }
        }
        // Posted so it runs once contentView has been attached and measured.
        contentView.post(PreviewStripMarginRunnable(contentView, backButton, timeBarContainer, 7))

        timeBar = DefaultTimeBar(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(Color.TRANSPARENT)
            addListener(PanoramaScrubListener(this@PanoramaGlesPlayerActivity))
        }
        timeBarContainer.addView(timeBar)
        bottomBar.addView(timeBarContainer)

        // 时间文本
        timeView = TextView(this).apply {
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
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
        contentView.addView(bottomBar)

        // Tapping the video brings the bars back and restarts the hide countdown.
        glSurfaceView.setOnClickListener { showControls() }

        setContentView(contentView)

        // Runs after setContentView, so it comes after the earlier call with false.
        contentView.post {
            setLightStatusBars(window, true)
        }

        // Both posts run after the first layout pass, when view sizes are known.
        contentView.post(PreviewLayoutRunnable(this, contentView, 0))
        glSurfaceView.post(PanoramaRunnable(this, 1))
    }

    fun showControls() {
        topBar.visibility = View.VISIBLE
        bottomBar.visibility = View.VISIBLE
        // Removing first keeps at most one hide pending, so rapid taps push the deadline back
        // instead of stacking callbacks.
        uiHandler.removeCallbacks(hideControlsRunnable)
        uiHandler.postDelayed(hideControlsRunnable, controlsHideDelayMs)
    }

    fun updateTimeText() {
        player?.let {
            val current = formatTime(currentPositionMs)
            // Zero, negative or huge durations show "--:--"; only a plausible positive duration is
            // formatted.
            val duration = if (it.duration > 0 && it.duration < Long.MAX_VALUE / 2) {
                formatTime(it.duration)
            } else "--:--"
            timeView.text = "$current/$duration"
        }
    }

    private fun formatTime(ms: Long): String {
        // Zero or negative positions give "00:00".
        if (ms <= 0) return "00:00"
        val sec = (ms / 1000).toInt()
        // Minutes are not folded into hours: 3725000 ms gives 3725 s, printed as "62:05"; 125000
        // ms gives "02:05".
        return String.format("%02d:%02d", sec / 60, sec % 60)
    }

    private fun dpToPx(dp: Int): Int {
        // Truncates toward zero: 10 dp at density 2.75 is 27.5, giving 27 px.
        return (dp * resources.displayMetrics.density).toInt()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Nulls the field after release so any later ?. call skips the released player.
        player?.release()
        player = null
        multiRenderer.release()
        NetworkRequestManager.onVideoPlaybackStopped()
        VideoPlaybackLogger.logInfo(TAG, "========== onDestroy END ==========")
    }

    override fun onPause() {
        super.onPause()
        // Stops the time updates before pausing the GL thread and the player.
        mainHandler.removeCallbacks(updateTimeRunnable)
        glSurfaceView.onPause()
        player?.pause()
        mainHandler.removeCallbacks(updateTimeRunnable)
        uiHandler.removeCallbacks(hideControlsRunnable)
    }

    override fun onResume() {
        super.onResume()
        // Mirrors onPause: resumes GL rendering and the player, restarts time updates, and shows
        // the bars with a fresh hide countdown.
        glSurfaceView.onResume()
        player?.play()
        mainHandler.post(updateTimeRunnable)
        showControls()
    }
}
