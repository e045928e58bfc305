/*
 * Handles a tap on one of the player's region buttons. It maps the button to a target view and
 * highlights the matching button. It then sizes the video surface to zoom into one quarter of the
 * frame, or back to full screen. Last, it shows the controls and restarts the 3-second hide timer.
 * All state lives on the activity.
 */
package com.valnonor.tpc.ui.screens

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.exoplayer2.C

class RegionButtonClickListener(private val activity: VideoPlayerActivity, private val regionIdx: Int, private val buttonTexts: Array<String>) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // Button indexes 0 to 3 map to quadrants 1 to 4, and index 4 maps to 0, which is full
        // screen. For example, regionIdx 2 gives target 3, the bottom-left quadrant.
        val target = if (regionIdx == 4) 0 else regionIdx + 1

        // Update button visuals
        for (i in 0 until activity.regionButtons.childCount) {
            val button = activity.regionButtons.getChildAt(i) as TextView
            val bg = button.background as GradientDrawable
            // The highlighted index is target minus 1, so target 0 wraps to the last child. Every
            // child must be a TextView with a GradientDrawable background, or the casts throw.
            if (i == target - 1 || (target == 0 && i == activity.regionButtons.childCount - 1)) {
                // Highlight selected button
                bg.setColor(Color.argb(150, 0, 150, 255))
            } else {
                // Default state
                bg.setColor(Color.argb(60, 100, 100, 100))
            }
        }

        // Apply view scaling and translation
        if (target == 0) {
            // Full screen
            val videoSurface = activity.playerView.videoSurfaceView
            if (videoSurface != null) {
                val lp = videoSurface.layoutParams
                if (lp is FrameLayout.LayoutParams) {
                    lp.width = FrameLayout.LayoutParams.MATCH_PARENT
                    lp.height = FrameLayout.LayoutParams.MATCH_PARENT
                    lp.leftMargin = 0
                    lp.topMargin = 0
                    lp.rightMargin = 0
                    lp.bottomMargin = 0
                    activity.player?.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
                    videoSurface.layoutParams = lp
                }
            }
        } else if (!(activity.videoWidth <= 0) && !(activity.videoHeight <= 0)) {
            val videoSurface = activity.playerView.videoSurfaceView
            if (videoSurface != null) {
                val lp = videoSurface.layoutParams
                if (lp is FrameLayout.LayoutParams) {
                    // Region: 1=top-left, 2=top-right, 3=bottom-left, 4=bottom-right
                    val regionRect = when (target) {
                        1 -> floatArrayOf(0f, 0f, 0.5f, 0.5f)
                        2 -> floatArrayOf(0.5f, 0f, 1f, 0.5f)
                        3 -> floatArrayOf(0f, 0.5f, 0.5f, 1f)
                        4 -> floatArrayOf(0.5f, 0.5f, 1f, 1f)
                        else -> floatArrayOf(0.5f, 0.5f, 1f, 1f)
                    }

                    // Calculate zoom scale to fill the region
                    val regionWidth = regionRect[2] - regionRect[0]
                    val regionHeight = regionRect[3] - regionRect[1]
                    val containerWidth = activity.playerView.width.toFloat()
                    val containerHeight = activity.playerView.height.toFloat()

                    // A view that has not been laid out yet has width or height 0, and the zoom is
                    // then skipped instead of dividing by zero.
                    if (containerWidth > 0 && containerHeight > 0) {
                        // Calculate scale to fill the region while maintaining aspect ratio
                        val scaleX = containerWidth / (regionWidth * activity.videoWidth)
                        val scaleY = containerHeight / (regionHeight * activity.videoHeight)
                        // The larger scale makes the region cover the container on both axes. E.g.
                        // container 1000x500, videoWidth 1920, videoHeight 1080, half-size region: scaleX =
                        // 1000 / 960 ≈ 1.042, scaleY = 500 / 540 ≈ 0.926, so scale ≈ 1.042.
                        val scale = Math.max(scaleX.toDouble(), scaleY.toDouble()).toFloat()

                        // Calculate the scaled dimensions
                        val scaledWidth = (activity.videoWidth * scale).toInt()
                        // The surface becomes the whole frame times scale, so the chosen quadrant
                        // roughly fills the container and the rest overflows. In the example
                        // above, 1920x1080 becomes about 2000x1125.
                        val scaledHeight = (activity.videoHeight * scale).toInt()

                        // Calculate translation to position the region at top-left corner of screen
                        val translateX = (-regionRect[0] * activity.videoWidth * scale).toInt()
                        val translateY = (-regionRect[1] * activity.videoHeight * scale).toInt()

                        // Apply layout with calculated sizes and margins
                        lp.width = scaledWidth
                        lp.height = scaledHeight
                        lp.leftMargin = translateX
                        lp.topMargin = translateY
                        lp.rightMargin = -0
                        lp.bottomMargin = -0
                        // The surface now keeps the video's own aspect ratio, so fit mode fills it
                        // without cropping.
                        activity.player?.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT)
                        videoSurface.layoutParams = lp
                    }
                }
            }
        }

        // Show controls
        activity.showControls()

        // Reschedule the hide runnable
        activity.hideRunnable?.let { activity.handler.removeCallbacks(it) }
        // The old hide runnable is removed first so that only one hide is pending. The new one is
        // stored so that the next tap can cancel it.
        activity.hideRunnable = ViewRefresher(activity, 1).also { activity.handler.postDelayed(it, 3000) }
    }
}
