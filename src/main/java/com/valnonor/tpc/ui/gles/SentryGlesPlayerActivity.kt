/*
 * Plays a list of videos one at a time in a full-screen landscape activity. The picture is drawn
 * by a GLSurfaceView with a MultiPreviewRenderer, and the top and bottom control bars are built in
 * code. onCreate reads comma-separated URL, key and title lists from the intent, builds the view
 * tree, and posts runnables that run after the first layout. playVideo moves the ExoPlayer to
 * another list index and refreshes the title and the prev/next buttons. Every player access is
 * null-safe, so taps do nothing while player is null, including after onDestroy. onPause and
 * onResume pair the surface, the player, the progress updater and the hide timer.
 */
package com.valnonor.tpc.ui.gles

import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.WindowCompat
import app.download.NetworkRequestManager
import app.download.VideoPlaybackLogger
import app.gles.ChevronDrawable
import app.gles.ControlIconDrawable
import app.gles.MultiPreviewRenderer
import app.gles.PreviewLayoutRunnable
import app.gles.SentryRunnable
import app.gles.SentryScrubListener
import app.gles.UpdateTimeRunnable
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.DefaultTimeBar

/**
 * GLES 播放器 Activity
 * 显示单个视频，支持切换，全屏横屏，自定义控制栏
 */
class SentryGlesPlayerActivity : Activity() {
    
    companion object {
        @JvmStatic
        fun formatTime(ms: Long): String {
            // Zero and negative inputs return "00:00".
            if (ms <= 0) return "00:00"
            // Sub-second parts are dropped and minutes never roll into hours. For example, 125999
            // ms gives 125 s, which prints "02:05", and 3725000 ms gives 62 min 5 s, which prints
            // "62:05".
            val totalSeconds = (ms / 1000).toInt()
            val minutes = totalSeconds / 60
            val seconds = totalSeconds % 60
            return String.format("%02d:%02d", minutes, seconds)
        }

        /**
         * Shows the activity's currentPosition field, not the player's live position, against the
         * player's duration. It leaves the text untouched while player is null.
         */
        @JvmStatic
        fun updateTimeText(activity: SentryGlesPlayerActivity) {
            val positionMs = activity.currentPosition
            activity.player?.let { player ->
                val durationMs = player.duration
                val positionStr = formatTime(positionMs)
                // ExoPlayer reports an unknown duration as C.TIME_UNSET, a large negative value.
                // That value and zero both fail this range and show "--:--".
                val durationStr = if (durationMs in 1 until Long.MAX_VALUE / 2) {
                    formatTime(durationMs)
                } else {
                    "--:--"
                }
                activity.timeView.text = "$positionStr/$durationStr"
            }
        }
    }
    
    lateinit var glSurfaceView: GLSurfaceView
    
    @JvmField var player: ExoPlayer? = null
    lateinit var renderer: MultiPreviewRenderer
    
    @JvmField var videoUrls: List<String> = emptyList()
    /**
     * lateinit, assigned only in onCreate, so it must not be read before onCreate runs.
     */
    lateinit var videoKeys: List<String>
    var videoTitles: List<String> = emptyList()
    var videoTitle: String = ""
    var baseUrl: String = ""
    
    /**
     * Index into videoUrls and videoTitles. playVideo changes it only after a bounds check, so it
     * stays inside the list unless the list is empty.
     */
    @JvmField var currentIndex: Int = 0
    
    lateinit var topBar: RelativeLayout
    lateinit var bottomBar: RelativeLayout
    lateinit var timeBar: DefaultTimeBar
    lateinit var timeView: TextView
    lateinit var playButton: ImageButton
    lateinit var pauseButton: ImageButton
    lateinit var prevVideoBtn: ImageButton
    lateinit var nextVideoBtn: ImageButton
    /**
     * Position in milliseconds that updateTimeText formats. It is read from this field rather than
     * from the player.
     */
    @JvmField var currentPosition: Long = 0
    @JvmField var isScrubbing: Boolean = false
    
    val pendingTasks = mutableListOf<Runnable>()
    
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Progress updater. onResume posts it to mainHandler and onPause removes it.
     */
    val progressUpdater = UpdateTimeRunnable(this, 10)
    
    // Controls auto-hide after 3 seconds
    val hideDelayMs = 3000L
    @JvmField val hideHandler = Handler(Looper.getMainLooper())
    /**
     * Pending hide task. It is always removed before being reposted, so at most one copy waits on
     * hideHandler.
     */
    @JvmField val hideControlsRunnable = SentryRunnable(this, 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        VideoPlaybackLogger.logInfo("SentryGlesPlayer", "========== onCreate START ==========")
        
        // requestWindowFeature must run before setContentView, which is called further down in
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        
        // With decor fitting turned off, the layout extends under the system bars, which matches
        // the full-screen flags above.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        
        // Paired with onVideoPlaybackStopped in onDestroy.
        NetworkRequestManager.onVideoPlaybackStarted()
        
        val urlsExtra = intent.getStringExtra("video_urls")
        val keysExtra = intent.getStringExtra("video_keys")
        val titlesExtra = intent.getStringExtra("video_titles")
        val urlExtra = intent.getStringExtra("video_url")
        val titleExtra = intent.getStringExtra("video_title")
        baseUrl = intent.getStringExtra("base_url") ?: ""
        val authExtra = intent.getStringExtra("auth")
        val dateExtra = intent.getStringExtra("date") ?: ""
        
        VideoPlaybackLogger.logInfo("SentryGlesPlayer", "Date: $dateExtra, BaseUrl: $baseUrl")
        
        videoUrls = if (!urlsExtra.isNullOrEmpty()) {
            // Splits on commas and trims each part, so "a.mp4, b.mp4" gives two URLs. The list of
            // comma-separated URLs takes precedence over the single video_url extra.
            urlsExtra.split(",").map { it.trim() }
        } else if (!urlExtra.isNullOrEmpty()) {
            listOf(urlExtra)
        } else {
            emptyList()
        }
        
        // Unlike the URL and title lists, this has no empty-string guard. An empty extra yields a
        // one-element list holding "", and a missing extra yields an empty list.
        videoKeys = keysExtra?.split(",")?.map { it.trim() } ?: emptyList()
        
        videoTitles = if (!titlesExtra.isNullOrEmpty()) {
            titlesExtra.split(",").map { it.trim() }
        } else if (!titleExtra.isNullOrEmpty()) {
            listOf(titleExtra)
        } else {
            emptyList()
        }
        
        // The title falls back from videoName to video_title to the date, so it can end up as "".
        videoTitle = intent.getStringExtra("videoName") ?: titleExtra ?: dateExtra
        
        VideoPlaybackLogger.logInfo("SentryGlesPlayer", "Video count: ${videoUrls.size}")
        
        val rootLayout = FrameLayout(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(Color.BLACK)
        }
        
        glSurfaceView = GLSurfaceView(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            // The GLES version must be set before setRenderer, so this order is fixed. The
            // renderer field receives the same instance passed to setRenderer.
            setEGLContextClientVersion(2)
            // Asks the view to keep its EGL context across onPause where the device allows it,
            // instead of recreating GL state on resume.
            preserveEGLContextOnPause = true
            renderer = MultiPreviewRenderer(0).also {
                setRenderer(it)
            }
        }
        rootLayout.addView(glSurfaceView)
        
        topBar = RelativeLayout(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                dpToPx(40)
            ).also { it.gravity = Gravity.TOP }
        }
        
        val backButton = ImageButton(this).apply {
            id = View.generateViewId()
            layoutParams = RelativeLayout.LayoutParams(
                dpToPx(48), dpToPx(40)
            )
            (layoutParams as RelativeLayout.LayoutParams).leftMargin = 0
            setBackgroundColor(Color.TRANSPARENT)
            setImageDrawable(ChevronDrawable())
            contentDescription = "返回"
            scaleType = ImageView.ScaleType.CENTER
            setOnClickListener { _ ->
                // finish() leads to onDestroy, which reports playback stopped.
                finish()
            }
        }
        topBar.addView(backButton)
        
        val titleView = TextView(this).apply {
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            ).also { it.addRule(RelativeLayout.CENTER_IN_PARENT) }
            text = videoTitle.ifEmpty { dateExtra }
            setTextColor(Color.WHITE)
            textSize = 14f
            gravity = Gravity.CENTER
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            // The tag lets playVideo find this view later with findViewWithTag instead of keeping
            // a field for it.
            tag = "titleView"
        }
        topBar.addView(titleView)
        
        rootLayout.addView(topBar)
        
        bottomBar = RelativeLayout(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                dpToPx(100)
            ).also { 
                it.gravity = Gravity.BOTTOM
                it.bottomMargin = dpToPx(10)
            }
        }
        
        val controlRow = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                dpToPx(36)
            ).also { 
                it.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                it.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                it.leftMargin = 0
                // The 40 dp bottom margin lifts the row above the time bar, which is 24 dp tall
                // with an 8 dp bottom margin. That leaves an 8 dp gap inside the 100 dp bar.
                it.bottomMargin = dpToPx(40)
            }
        }
        
        val playPauseGroup = FrameLayout(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                dpToPx(56), dpToPx(36)
            )
        }
        
        playButton = ImageButton(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(Color.TRANSPARENT)
            setImageDrawable(ControlIconDrawable(3))
            contentDescription = "播放"
            scaleType = ImageView.ScaleType.CENTER
            // The play and pause buttons overlap in the same 56x36 dp cell. The cell starts with
            // pause visible and play gone.
            visibility = View.GONE
            setOnClickListener { _: View? ->
                if (player?.isPlaying == false) {
                    player?.play()
                }
            }
        }
        playPauseGroup.addView(playButton)
        
        pauseButton = ImageButton(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(Color.TRANSPARENT)
            setImageDrawable(ControlIconDrawable(2))
            contentDescription = "暂停"
            scaleType = ImageView.ScaleType.CENTER
            setOnClickListener { _: View? ->
                if (player?.isPlaying == true) {
                    player?.pause()
                }
            }
        }
        playPauseGroup.addView(pauseButton)
        controlRow.addView(playPauseGroup)
        
        val rewindButton = ImageButton(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                dpToPx(56), dpToPx(36)
            ).also { it.leftMargin = dpToPx(8) }
            setBackgroundColor(Color.TRANSPARENT)
            setImageDrawable(ControlIconDrawable(5))
            contentDescription = "快退5秒"
            scaleType = ImageView.ScaleType.CENTER
            setOnClickListener { _: View? ->
                player?.let { p ->
                    val pos = (p.currentPosition - 5000).coerceAtLeast(0)
                    p.seekTo(pos)
                }
            }
        }
        controlRow.addView(rewindButton)
        
        val forwardButton = ImageButton(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                dpToPx(56), dpToPx(36)
            ).also { it.leftMargin = dpToPx(8) }
            setBackgroundColor(Color.TRANSPARENT)
            setImageDrawable(ControlIconDrawable(0))
            contentDescription = "快进5秒"
            scaleType = ImageView.ScaleType.CENTER
            setOnClickListener { _: View? ->
                player?.let { p ->
                    val pos = if (p.duration > 0) (p.currentPosition + 5000).coerceAtMost(p.duration) else p.currentPosition + 5000
                    p.seekTo(pos)
                }
            }
        }
        controlRow.addView(forwardButton)
        
        prevVideoBtn = ImageButton(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                dpToPx(56), dpToPx(36)
            ).also { it.leftMargin = dpToPx(8) }
            setBackgroundColor(Color.TRANSPARENT)
            setImageDrawable(ControlIconDrawable(4))
            contentDescription = "上一个视频"
            scaleType = ImageView.ScaleType.CENTER
            // Out-of-range indexes are ignored by playVideo, so taps at either end of the list do
            // nothing.
            setOnClickListener { playVideo(currentIndex - 1) }
        }
        controlRow.addView(prevVideoBtn)
        
        nextVideoBtn = ImageButton(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                dpToPx(56), dpToPx(36)
            ).also { it.leftMargin = dpToPx(8) }
            setBackgroundColor(Color.TRANSPARENT)
            setImageDrawable(ControlIconDrawable(1))
            contentDescription = "下一个视频"
            scaleType = ImageView.ScaleType.CENTER
            setOnClickListener { playVideo(currentIndex + 1) }
        }
        controlRow.addView(nextVideoBtn)
        
        bottomBar.addView(controlRow)
        
        val timeBarContainer = FrameLayout(this).apply {
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                dpToPx(24)
            ).also { 
                it.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                it.leftMargin = 0
                it.rightMargin = dpToPx(90)
                it.bottomMargin = dpToPx(8)
            }
        }
        // This runs after the first layout, when the views have measured widths. For example, at
        // density 2.75 with a root of 2000 px, a back button of 132 px and a control row of 800
        // px, the result is 2000 - 132 - (800 + 22 + 22) - 33 = 991 px. The result is never less
        // than 50 dp (137 px) and is written into rightMargin.
        rootLayout.post {
            val rootWidth = rootLayout.width
            val btnWidth = backButton.width
            val controlWidth = controlRow.width + dpToPx(8) + dpToPx(8)
            val available = (rootWidth - btnWidth - controlWidth - dpToPx(12)).coerceAtLeast(dpToPx(50))
            timeBarContainer.layoutParams = (timeBarContainer.layoutParams as RelativeLayout.LayoutParams).also {
                it.rightMargin = available
            }
        }
        
        timeBar = DefaultTimeBar(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(Color.TRANSPARENT)
            addListener(SentryScrubListener(this@SentryGlesPlayerActivity))
        }
        timeBarContainer.addView(timeBar)
        bottomBar.addView(timeBarContainer)
        
        timeView = TextView(this).apply {
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).also { 
                it.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                it.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                it.rightMargin = dpToPx(12)
                it.bottomMargin = dpToPx(10)
            }
            setTextColor(Color.WHITE)
            textSize = 14f
            text = "00:00"
        }
        bottomBar.addView(timeView)
        
        rootLayout.addView(bottomBar)
        
        // Same steps as showControls. Each tap on the video restarts the 3-second hide timer
        // instead of adding another one.
        glSurfaceView.setOnClickListener { _ ->
            topBar.visibility = View.VISIBLE
            bottomBar.visibility = View.VISIBLE
            hideHandler.removeCallbacks(hideControlsRunnable)
            hideHandler.postDelayed(hideControlsRunnable, hideDelayMs)
        }
        
        setContentView(rootLayout)
        
        // Posted after setContentView, so both runnables run once the views are attached and laid
        // out.
        rootLayout.post(PreviewLayoutRunnable(this, rootLayout, 1))
        
        glSurfaceView.post(SentryRunnable(this, 1))
    }
    
    /**
     * Truncates toward zero. For example, 36 dp at density 2.75 gives 99 px and 40 dp gives 110
     * px.
     */
    fun dpToPx(dp: Int): Int {
        val density = resources.displayMetrics.density
        return (dp * density).toInt()
    }
    
    fun playVideo(index: Int) {
        // The bounds check makes any index outside the list return early with nothing changed.
        if (index < 0 || index >= videoUrls.size) return
        
        currentIndex = index
        val url = videoUrls[index]
        // A missing title falls back to an empty string, which blanks the title view.
        val title = videoTitles.getOrElse(index) { "" }
        
        // Update title
        val tvTitle = topBar.findViewWithTag<TextView>("titleView")
        // The safe call leaves the title unchanged if no view carries the "titleView" tag.
        tvTitle?.text = title
        
        // Stop current playback
        player?.stop()
        
        // Play new video
        val mediaItem = MediaItem.fromUri(url)
        // While player is null, only the index, title and nav buttons change.
        player?.apply {
            setMediaItem(mediaItem)
            prepare()
            // Setting playWhenReady after prepare starts playback as soon as the player is ready.
            playWhenReady = true
        }
        
        updateNavButtons()
        VideoPlaybackLogger.logInfo("SentryGlesPlayer", "Playing video at index: $index, title: $title")
    }
    
    fun showControls() {
        topBar.visibility = View.VISIBLE
        bottomBar.visibility = View.VISIBLE
        hideHandler.removeCallbacks(hideControlsRunnable)
        hideHandler.postDelayed(hideControlsRunnable, hideDelayMs)
    }
    
    fun updateNavButtons() {
        // With 3 videos, index 0 enables only next and index 2 enables only prev. With 0 or 1
        // videos, both buttons are disabled and dimmed to 30% opacity.
        val hasPrev = currentIndex > 0 && videoUrls.size > 1
        prevVideoBtn.isEnabled = hasPrev
        prevVideoBtn.alpha = if (hasPrev) 1.0f else 0.3f
        
        val hasNext = currentIndex < videoUrls.size - 1 && videoUrls.size > 1
        nextVideoBtn.isEnabled = hasNext
        nextVideoBtn.alpha = if (hasNext) 1.0f else 0.3f
    }
    
    override fun onDestroy() {
        super.onDestroy()
        
        // After release the field is set to null, so every later null-safe player call does
        // nothing.
        player?.release()
        player = null
        
        // queueEvent runs this runnable on the GL render thread, not on the main thread.
        glSurfaceView.queueEvent(SentryRunnable(this, 2))
        
        NetworkRequestManager.onVideoPlaybackStopped()
        
        VideoPlaybackLogger.logInfo("SentryGlesPlayer", "========== onDestroy END ==========")
    }
    
    override fun onPause() {
        super.onPause()
        // Removing the updater here means the post in onResume does not leave a second copy queued
        // alongside one still waiting.
        mainHandler.removeCallbacks(progressUpdater)
        hideHandler.removeCallbacks(hideControlsRunnable)
        // GLSurfaceView needs onPause and onResume forwarded from the activity so its render
        // thread pauses and resumes with it.
        glSurfaceView.onPause()
        player?.pause()
    }
    
    override fun onResume() {
        super.onResume()
        glSurfaceView.onResume()
        player?.play()
        mainHandler.post(progressUpdater)
        // Resuming always shows the bars and starts a fresh 3-second hide timer.
        showControls()
    }

}
