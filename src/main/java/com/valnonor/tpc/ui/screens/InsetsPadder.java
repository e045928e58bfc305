/*
 * Window-insets listener that pads a player activity's top and bottom bars so their content clears
 * the system bars and the display cutout. Type 0 treats the activity as
 * PanoramaVideoPlayerActivity and any other type as VideoPlayerActivity. For each edge it takes
 * the larger of the two inset sets. The top bar gets the left, top and right values and keeps its
 * own bottom padding, while the bottom bar gets the left, right and bottom values and keeps its
 * own top padding. The incoming insets are always returned unchanged.
 */
package com.valnonor.tpc.ui.screens;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import kotlin.jvm.internal.Intrinsics;

public final class InsetsPadder implements OnApplyWindowInsetsListener {
    public final int type;
    public final AppCompatActivity activity;

    public InsetsPadder(AppCompatActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // 128 = display cutout, 7 = status bars | navigation bars | caption bar
        Insets safePadding = insets.getInsets(128);
        Intrinsics.checkNotNullExpressionValue(safePadding, "getInsets(...)");
        Insets barPadding = insets.getInsets(7);
        Intrinsics.checkNotNullExpressionValue(barPadding, "getInsets(...)");
        // Example: cutout top 80 and status bar top 63 give top = 80. With no side cutout and no
        // side navigation bar, left and right stay 0.
        int top = Math.max(safePadding.top, barPadding.top);
        int left = Math.max(safePadding.left, barPadding.left);
        int right = Math.max(safePadding.right, barPadding.right);
        int bottom = Math.max(safePadding.bottom, barPadding.bottom);
        int type = this.type;
        AppCompatActivity appCompatActivity = this.activity;
        switch (type) {
            case 0:
                // The type must match the real activity class, or this cast throws
                // ClassCastException.
                PanoramaVideoPlayerActivity panoramaVideoPlayerActivity = (PanoramaVideoPlayerActivity) appCompatActivity;
                Intrinsics.checkNotNullParameter(v, "view");
                View view3 = panoramaVideoPlayerActivity.topBar;
                // topBar must be assigned before insets are dispatched, or Kotlin's
                // uninitialized-property exception is thrown. A missing bottomBar, by contrast, is
                // simply skipped.
                if (view3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("topBar");
                    throw null;
                }
                view3.setPadding(left, top, right, view3.getPaddingBottom());
                View view4 = panoramaVideoPlayerActivity.bottomBar;
                if (view4 != null) {
                    view4.setPadding(left, view4.getPaddingTop(), right, bottom);
                    return insets;
                }
                return insets;
            default:
                // Reached for every nonzero type. Apart from the activity class, it matches case
                // 0.
                VideoPlayerActivity videoPlayerActivity = (VideoPlayerActivity) appCompatActivity;
                Intrinsics.checkNotNullParameter(v, "view");
                View view = videoPlayerActivity.topBar;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("topBar");
                    throw null;
                }
                view.setPadding(left, top, right, view.getPaddingBottom());
                View view2 = videoPlayerActivity.bottomBar;
                if (view2 != null) {
                    view2.setPadding(left, view2.getPaddingTop(), right, bottom);
                    return insets;
                }
                return insets;
        }
    }
}
