package app.gles;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Posted after the first layout: lays a transparent tap target over each preview of the
 * renderer's left strip (20 % of the width, previews stacked top to bottom in equal rows: 4 for the
 * sentry player, kind 1, 5 for the panorama player, kind 0). A tap selects that preview's region
 * through PreviewClickListener. The targets sit above the video and below the bars.
 */
public final class PreviewLayoutRunnable implements Runnable {
    public final Activity activity;
    public final FrameLayout root;
    public final int kind;

    public PreviewLayoutRunnable(Activity activity, FrameLayout root, int kind) {
        this.activity = activity;
        this.root = root;
        this.kind = kind;
    }

    @Override
    public final void run() {
        int count = this.kind == 1 ? 4 : 5;
        int width = (int) (this.root.getWidth() * 0.2f);
        int height = this.root.getHeight() / count;
        for (int i = 0; i < count; i++) {
            View target = new View(this.activity);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
            lp.topMargin = i * height;
            target.setLayoutParams(lp);
            target.setContentDescription("预览" + (i + 1));
            target.setOnClickListener(new PreviewClickListener(i, this.activity, this.kind));
            // Index 0 is the GLSurfaceView; the bars follow the targets.
            this.root.addView(target, 1 + i);
        }
    }
}
