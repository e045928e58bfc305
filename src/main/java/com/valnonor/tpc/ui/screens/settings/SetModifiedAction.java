/*
 * Coroutine body that marks the settings view model's state as modified by writing a copy whose
 * isModified is true. It mirrors ResetModifiedAction and runs once invoke has created a fresh
 * instance for the continuation.
 */
package com.valnonor.tpc.ui.screens.settings;

import kotlinx.coroutines.CoroutineScope;

public final class SetModifiedAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final SettingsViewModel this$0;

    public SetModifiedAction(SettingsViewModel settingsViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.this$0 = settingsViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new SetModifiedAction(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SetModifiedAction) create((CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    /**
     * Because every other bit of 33292287 is set, playMode and the scan and network fields survive
     * unchanged and only the true argument lands.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        // The mask keeps every field of the current state except isModified.
        this.this$0.mutableState.setValue(SettingsUiState.copy$default(this.this$0.mutableState.getValue(), null, null, null, null, null, null, false, false, 0, 0, 0, 0, 0, 0, null, 0, null, true, false, 0, null, false, null, null, 33292287));
        return kotlin.Unit.INSTANCE;
    }
}
