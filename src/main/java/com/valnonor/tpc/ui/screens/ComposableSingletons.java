/*
 * Holds five shared Compose lambda wrappers that are built once, when the class first loads. Each
 * pairs a fixed integer key with a non-tracking flag and a body taken from another object.
 */
package com.valnonor.tpc.ui.screens;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletons {
    /**
     * Unlike the other four, this body comes from a getter call rather than a singleton INSTANCE
     * field, and that call runs only once, during static initialization.
     */
    public static final ComposableLambda downloadSaveHintLambda = ComposableLambdaKt.composableLambdaInstance(-382878611, false, DownloadSaveHintLambdaKt.getDownloadSaveHint());
    public static final ComposableLambda cancelIconLambda = ComposableLambdaKt.composableLambdaInstance(504986257, false, CancelIconLambda.INSTANCE);
    public static final ComposableLambda playIconLambda = ComposableLambdaKt.composableLambdaInstance(-1101130346, false, PlayIconLambda.INSTANCE);
    public static final ComposableLambda pauseIconLambda = ComposableLambdaKt.composableLambdaInstance(1847745962, false, PauseIconLambda.INSTANCE);
    public static final ComposableLambda closeIconLambda = ComposableLambdaKt.composableLambdaInstance(-2128929242, false, CloseIconLambda.INSTANCE);
}
