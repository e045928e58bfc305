package app.dispatch

import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

/**
 * Runnable that moves the back button and the time bar clear of the preview strip; [kind] selects the task,
 * on the three values it was created with.
 */
class PreviewStripMarginRunnable(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int
) : Runnable {
    override fun run() {
        // The types of first, second and third must match the branch chosen by kind, or the casts
        // throw ClassCastException.
        when (kind) {
            else -> {
                // Shifts the back button and the progress bar container by 21% of the root layout's width
                val rootLayout = first as FrameLayout
                val finalBackButton = second as TextView
                val finalProgressBarContainer = third as FrameLayout
                // The margin is 21% of the root width, truncated: a width of 1000 px gives 210 px.
                val leftMargin = (rootLayout.width * 0.21).toInt()
                // Both views must sit inside a RelativeLayout, or this cast throws.
                val backButtonParams = finalBackButton.layoutParams as RelativeLayout.LayoutParams
                backButtonParams.leftMargin = leftMargin
                // Assigning layoutParams again requests a new layout, so the changed margin takes
                // effect.
                finalBackButton.layoutParams = backButtonParams
                val progressBarParams = finalProgressBarContainer.layoutParams as RelativeLayout.LayoutParams
                progressBarParams.leftMargin = leftMargin
                finalProgressBarContainer.layoutParams = progressBarParams
            }
        }
    }
}
