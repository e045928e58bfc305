/*
 * Persists a chosen mobile network load cover integer under the key "mobile_network_load_cover" in
 * the app-private "tpc_settings" preferences. It runs as the body of a coroutine that captures a
 * SettingsViewModel and the value. create copies both captured values into a fresh instance bound
 * to a new continuation, and invoke builds that instance and runs its body once, returning Unit.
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
 * Writes the selected mobile network load cover value into the "tpc_settings" preferences.
 */
public final class SaveMobileNetworkLoadCover extends SuspendLambda implements Function2<Object, Object, Object> {
   public final SettingsViewModel this$0;
   public final int $mobileLoadCover;

   public SaveMobileNetworkLoadCover(SettingsViewModel viewModel, int mobileLoadCover, Continuation completion) {
      super(2, completion);
      this.this$0 = viewModel;
      this.$mobileLoadCover = mobileLoadCover;
   }

   /**
    * Rethrows any failure the coroutine was resumed with before touching storage. Opening through
    * the application context means the same preferences file is used whatever context the view
    * model keeps, and commit() writes synchronously on the calling thread.
    */
   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      SharedPreferences prefs = this.this$0.context.getApplicationContext().getSharedPreferences("tpc_settings", Context.MODE_PRIVATE);
      prefs.edit().putInt("mobile_network_load_cover", this.$mobileLoadCover).commit();
      return Unit.INSTANCE;
   }

   public final Continuation create(Object value, Continuation completion) {
      return new SaveMobileNetworkLoadCover(this.this$0, this.$mobileLoadCover, completion);
   }

   public final Object invoke(Object scope, Object continuation) {
      // invoke never runs this instance's own body; the fresh copy carries the given continuation.
      SaveMobileNetworkLoadCover lambda = (SaveMobileNetworkLoadCover) this.create((CoroutineScope) scope, (Continuation) continuation);
      Unit unit = Unit.INSTANCE;
      lambda.invokeSuspend(unit);
      return unit;
   }
}
