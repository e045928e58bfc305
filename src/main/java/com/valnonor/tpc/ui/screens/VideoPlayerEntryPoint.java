/*
 * An empty Hilt entry point installed in the activity component for the video player activity; it
 * declares no accessors.
 */
package com.valnonor.tpc.ui.screens;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = VideoPlayerActivity.class)
@GeneratedEntryPoint
public interface VideoPlayerEntryPoint {
}
