/*
 * Coroutine body that persists the selected protocol type as an int under "protocol_type". It uses
 * the same private "tpc_settings" preferences file as the panorama play mode, and create rebuilds
 * it with the captured view model and type for each continuation.
 */
package com.valnonor.tpc.ui.screens.settings;

import android.content.Context;
import kotlinx.coroutines.CoroutineScope;

public final class SetProtocolTypeAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int $type;
    public final SettingsViewModel this$0;

    public SetProtocolTypeAction(SettingsViewModel settingsViewModel, int type, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.this$0 = settingsViewModel;
        this.$type = type;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new SetProtocolTypeAction(this.this$0, this.$type, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SetProtocolTypeAction) create((CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // commit blocks until the write finishes, so a read of protocol_type after this coroutine
        // completes sees the new type. The UI state is not updated here.
        this.this$0.context.getApplicationContext().getSharedPreferences("tpc_settings", Context.MODE_PRIVATE).edit().putInt("protocol_type", this.$type).commit();
        return kotlin.Unit.INSTANCE;
    }
}
