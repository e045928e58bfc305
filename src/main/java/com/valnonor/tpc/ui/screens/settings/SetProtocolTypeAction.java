package com.valnonor.tpc.ui.screens.settings;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that persists the protocol type to preferences. The UI state is not changed here.
 */
public final class SetProtocolTypeAction extends e3.i_2 implements j3.e_2 {
    public final int $type;
    public final SettingsViewModel this$0;

    public SetProtocolTypeAction(SettingsViewModel settingsViewModel, int type, c3.e_2 continuation) {
        super(2, continuation);
        this.this$0 = settingsViewModel;
        this.$type = type;
    }

    @Override
    public final c3.e_2 create(Object value, c3.e_2 continuation) {
        return new SetProtocolTypeAction(this.this$0, this.$type, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SetProtocolTypeAction) create((CoroutineScope) scope, (c3.e_2) continuation)).invokeSuspend(y2.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Same preferences file and write path as the panorama mode. commit() blocks until
        // written, and its result is ignored.
        this.this$0.contextHolder.context.getApplicationContext().getSharedPreferences("tpc_settings", 0).edit().putInt("protocol_type", this.$type).commit();
        return y2.n_2.a;
    }
}
