package com.valnonor.tpc.ui.screens.settings;

import kotlinx.coroutines.CoroutineScope;

/**
 * Clears isModified on the screen state. Nothing is written to preferences.
 */
public final class ResetModifiedAction extends e3.i_2 implements j3.e_2 {
    public final SettingsViewModel this$0;

    public ResetModifiedAction(SettingsViewModel settingsViewModel, c3.e_2 continuation) {
        super(2, continuation);
        this.this$0 = settingsViewModel;
    }

    @Override
    public final c3.e_2 create(Object value, c3.e_2 continuation) {
        return new ResetModifiedAction(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ResetModifiedAction) create((CoroutineScope) scope, (c3.e_2) continuation)).invokeSuspend(y2.n_2.a);
    }

    /**
     * Reads the current state and stores a copy. Every other argument is a placeholder ignored by
     * its set mask bit; only the isModified value, false, is applied.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        // The mask keeps every field of the current state except isModified.
        this.this$0.mutableState.setValue(SettingsUiState.copy$default((SettingsUiState) this.this$0.mutableState.getValue(), null, null, null, null, null, null, false, false, 0, 0, 0, 0, 0, 0, null, 0, null, false, false, 0, null, false, null, null, 33292287));
        return y2.n_2.a;
    }
}
