/*
 * Coroutine body that persists the chosen panorama play mode as an int under "panorama_play_mode"
 * in the private "tpc_settings" preferences. The view model's UI state is not updated here; only
 * the stored preference changes.
 */
package com.valnonor.tpc.ui.screens.settings;

import android.content.Context;
import kotlinx.coroutines.CoroutineScope;

public final class SetPanoramaPlayModeAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int $mode;
    public final SettingsViewModel this$0;

    public SetPanoramaPlayModeAction(SettingsViewModel settingsViewModel, int mode, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.this$0 = settingsViewModel;
        this.$mode = mode;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new SetPanoramaPlayModeAction(this.this$0, this.$mode, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SetPanoramaPlayModeAction) create((CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The application context is used instead of the stored context itself. commit writes
        // synchronously, so a successful write is stored before this coroutine returns Unit.
        this.this$0.context.getApplicationContext().getSharedPreferences("tpc_settings", Context.MODE_PRIVATE).edit().putInt("panorama_play_mode", this.$mode).commit();
        return kotlin.Unit.INSTANCE;
    }
}
