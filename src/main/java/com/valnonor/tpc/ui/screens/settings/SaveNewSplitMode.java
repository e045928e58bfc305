/*
 * Stores a split mode integer under "new_split_mode" in the app-private "tpc_settings"
 * preferences, running as a coroutine body that holds a SettingsViewModel and the mode. Calling
 * invoke makes a fresh copy through create with the new continuation and runs its body once; the
 * body rethrows a resume failure, then writes.
 */
package com.valnonor.tpc.ui.screens.settings;

import android.content.Context;
import android.content.SharedPreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Writes the selected split mode into the "tpc_settings" preferences.
 */
public final class SaveNewSplitMode extends SuspendLambda implements Function2<Object, Object, Object> {
   public final SettingsViewModel this$0;
   public final int $splitMode;

   public SaveNewSplitMode(SettingsViewModel viewModel, int splitMode, Continuation completion) {
      super(2, completion);
      this.this$0 = viewModel;
      this.$splitMode = splitMode;
   }

   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      SharedPreferences prefs = this.this$0.context.getApplicationContext().getSharedPreferences("tpc_settings", Context.MODE_PRIVATE);
      // commit() finishes the write before returning, so a later read of "new_split_mode" sees
      // this value; any int is stored as given, with no range check.
      prefs.edit().putInt("new_split_mode", this.$splitMode).commit();
      return Unit.INSTANCE;
   }

   public final Continuation create(Object value, Continuation completion) {
      return new SaveNewSplitMode(this.this$0, this.$splitMode, completion);
   }

   public final Object invoke(Object scope, Object continuation) {
      SaveNewSplitMode lambda = (SaveNewSplitMode) this.create((CoroutineScope) scope, (Continuation) continuation);
      Unit unit = Unit.INSTANCE;
      lambda.invokeSuspend(unit);
      return unit;
   }
}
