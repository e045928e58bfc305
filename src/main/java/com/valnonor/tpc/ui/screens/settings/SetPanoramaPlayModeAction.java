package com.valnonor.tpc.ui.screens.settings;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that persists the panorama play mode to preferences. It does not update the view
 * model's UI state.
 */
public final class SetPanoramaPlayModeAction extends e3.i_2 implements j3.e_2 {
    public final int $mode;
    public final SettingsViewModel this$0;

    public SetPanoramaPlayModeAction(SettingsViewModel settingsViewModel, int mode, c3.e_2 continuation) {
        super(2, continuation);
        this.this$0 = settingsViewModel;
        this.$mode = mode;
    }

    @Override
    public final c3.e_2 create(Object value, c3.e_2 continuation) {
        return new SetPanoramaPlayModeAction(this.this$0, this.$mode, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SetPanoramaPlayModeAction) create((CoroutineScope) scope, (c3.e_2) continuation)).invokeSuspend(y2.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // commit() writes synchronously on this coroutine's thread, and its boolean result is
        // discarded. Mode 0 is Context.MODE_PRIVATE.
        this.this$0.contextHolder.context.getApplicationContext().getSharedPreferences("tpc_settings", 0).edit().putInt("panorama_play_mode", this.$mode).commit();
        return y2.n_2.a;
    }
}
