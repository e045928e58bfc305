/*
 * Replaces only the status card order in the stored status configuration, running as a coroutine
 * body that holds a StatusViewModel and the list. The current config is loaded, copied with the
 * new list and saved back. invoke runs a fresh copy made by create once.
 */
package com.valnonor.tpc.ui.screens.status;

import app.prefs.flow.StatusConfig;
import app.prefs.flow.StatusConfigStore;
import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Saves an explicit status card order, keeping the rest of the stored configuration.
 */
public final class SetItemOrder extends SuspendLambda implements Function2<Object, Object, Object> {
   public final StatusViewModel this$0;
   public final List $order;

   public SetItemOrder(StatusViewModel viewModel, List order, Continuation completion) {
      super(2, completion);
      this.this$0 = viewModel;
      this.$order = order;
   }

   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      StatusConfigStore store = this.this$0.statusConfigManager;
      // Nothing here checks the list, so duplicates and names without a matching item are saved
      // exactly as passed.
      List order = this.$order;
      // Mask 3 keeps the stored hidden items and third card item.
      store.saveConfig(StatusConfig.copy$default(store.loadConfig(), null, order, 3));
      return Unit.INSTANCE;
   }

   public final Continuation create(Object value, Continuation completion) {
      return new SetItemOrder(this.this$0, this.$order, completion);
   }

   public final Object invoke(Object scope, Object continuation) {
      SetItemOrder lambda = (SetItemOrder) this.create((CoroutineScope) scope, (Continuation) continuation);
      Unit unit = Unit.INSTANCE;
      lambda.invokeSuspend(unit);
      return unit;
   }
}
