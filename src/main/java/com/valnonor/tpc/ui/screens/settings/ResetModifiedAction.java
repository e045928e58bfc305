/*
 * Coroutine body that clears the isModified flag by replacing the settings view model's state with
 * a copy. create rebuilds the lambda around the captured view model for each continuation, and
 * invoke builds one and runs it with Unit.
 */
package com.valnonor.tpc.ui.screens.settings;

import kotlinx.coroutines.CoroutineScope;

public final class ResetModifiedAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final SettingsViewModel this$0;

    public ResetModifiedAction(SettingsViewModel settingsViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.this$0 = settingsViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new ResetModifiedAction(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ResetModifiedAction) create((CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    /**
     * 33292287 is 0x1FFFFFF minus 0x40000: all 25 field bits except isModified's. So the false
     * argument takes effect, and none of the null or zero placeholders is ever used.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        // The mask keeps every field of the current state except isModified.
        this.this$0.mutableState.setValue(SettingsUiState.copy$default(this.this$0.mutableState.getValue(), null, null, null, null, null, null, false, false, 0, 0, 0, 0, 0, 0, null, 0, null, false, false, 0, null, false, null, null, 33292287));
        return kotlin.Unit.INSTANCE;
    }
}
