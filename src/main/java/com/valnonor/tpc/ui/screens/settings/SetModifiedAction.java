package com.valnonor.tpc.ui.screens.settings;

import kotlinx.coroutines.CoroutineScope;

/**
 * Marks the screen state as modified. Nothing is persisted.
 */
public final class SetModifiedAction extends e3.i_2 implements j3.e_2 {
    public final SettingsViewModel this$0;

    public SetModifiedAction(SettingsViewModel settingsViewModel, c3.e_2 continuation) {
        super(2, continuation);
        this.this$0 = settingsViewModel;
    }

    @Override
    public final c3.e_2 create(Object value, c3.e_2 continuation) {
        return new SetModifiedAction(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SetModifiedAction) create((CoroutineScope) scope, (c3.e_2) continuation)).invokeSuspend(y2.n_2.a);
    }

    /**
     * Same mask as ResetModifiedAction, so only the isModified argument, true here, is applied.
     * The nulls and zeros are never read.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        // The mask keeps every field of the current state except isModified.
        this.this$0.mutableState.setValue(SettingsUiState.copy$default((SettingsUiState) this.this$0.mutableState.getValue(), null, null, null, null, null, null, false, false, 0, 0, 0, 0, 0, 0, null, 0, null, true, false, 0, null, false, null, null, 33292287));
        return y2.n_2.a;
    }
}
