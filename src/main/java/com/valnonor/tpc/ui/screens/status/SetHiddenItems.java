/*
 * Replaces only the hidden status item names in the stored status configuration, as a coroutine
 * body holding a StatusViewModel and the new set. The body reads the current config from the view
 * model's store, copies it with the new set and saves the copy. invoke builds a fresh instance via
 * create and runs it once.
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
public final class SetHiddenItems extends SuspendLambda implements Function2<Object, Object, Object> {
   public final StatusViewModel this$0;
   public final Set $hiddenItems;

   public SetHiddenItems(StatusViewModel viewModel, Set hiddenItems, Continuation completion) {
      super(2, completion);
      this.this$0 = viewModel;
      this.$hiddenItems = hiddenItems;
   }

   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      // The set is stored as passed, with no filtering against known item names; an empty set is
      // saved as is, leaving no names hidden.
      StatusConfigStore store = this.this$0.statusConfigManager;
      Set hiddenItems = this.$hiddenItems;
      // Mask 6 keeps the stored third card item and item order.
      store.saveConfig(StatusConfig.copy$default(store.loadConfig(), hiddenItems, null, 6));
      return Unit.INSTANCE;
   }

   public final Continuation create(Object value, Continuation completion) {
      return new SetHiddenItems(this.this$0, this.$hiddenItems, completion);
   }

   public final Object invoke(Object scope, Object continuation) {
      SetHiddenItems lambda = (SetHiddenItems) this.create((CoroutineScope) scope, (Continuation) continuation);
      Unit unit = Unit.INSTANCE;
      lambda.invokeSuspend(unit);
      return unit;
   }
}
