package com.valnonor.tpc;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point for MainActivity, installed in ActivityComponent. It declares no members.
 */
@GeneratedEntryPoint
@InstallIn({ActivityComponent.class})
@OriginatingElement(
   topLevelClass = MainActivity.class
)
public interface MainActivity_GeneratedInjector {
}
