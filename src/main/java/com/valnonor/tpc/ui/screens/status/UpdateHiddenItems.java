/*
 * Swaps only the hidden status item names in the stored configuration for a new set; its body
 * matches SetHiddenItems. It runs as a coroutine body holding a StatusViewModel and the set. The
 * stored config is loaded, copied with the set and saved back, and invoke runs a fresh instance
 * made by create once.
 */
package com.valnonor.tpc.ui.screens.status;

import app.prefs.flow.StatusConfig;
import app.prefs.flow.StatusConfigStore;
import java.util.Set;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Saves the hidden status item selection, keeping the rest of the stored configuration.
 */
public final class UpdateHiddenItems extends SuspendLambda implements Function2<Object, Object, Object> {
   public final StatusViewModel this$0;
   public final Set $hiddenItems;

   public UpdateHiddenItems(StatusViewModel viewModel, Set hiddenItems, Continuation completion) {
      super(2, completion);
      this.this$0 = viewModel;
      this.$hiddenItems = hiddenItems;
   }

   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      // Because the whole config is loaded and rewritten, the other stored fields pass through
      // unchanged. An empty set is saved as is, leaving no names hidden.
      StatusConfigStore store = this.this$0.statusConfigManager;
      Set hiddenItems = this.$hiddenItems;
      // Mask 6 keeps the stored third card item and item order.
      store.saveConfig(StatusConfig.copy$default(store.loadConfig(), hiddenItems, null, 6));
      return Unit.INSTANCE;
   }

   public final Continuation create(Object value, Continuation completion) {
      return new UpdateHiddenItems(this.this$0, this.$hiddenItems, completion);
   }

   public final Object invoke(Object scope, Object continuation) {
      UpdateHiddenItems lambda = (UpdateHiddenItems) this.create((CoroutineScope) scope, (Continuation) continuation);
      Unit unit = Unit.INSTANCE;
      lambda.invokeSuspend(unit);
      return unit;
   }
}
