/*
 * Saves a whole new status configuration built from the caller's hidden names and third card item
 * name, plus the item order currently held in the view model's UI state. Unlike the copy-based
 * setters, nothing is read back from the store first, so the stored order is overwritten with the
 * UI state's order. The body runs through a fresh instance that create builds from the captured
 * values when invoke is called.
 */
package com.valnonor.tpc.ui.screens.status;

import app.prefs.flow.StatusConfig;
import app.prefs.flow.StatusConfigStore;
import java.util.List;
import java.util.Set;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Saves the third card item selection together with the hidden items and the current item order.
 */
public final class SetThirdCardItem extends SuspendLambda implements Function2<Object, Object, Object> {
   public final StatusViewModel this$0;
   public final Set $hiddenItems;
   public final String $itemName;

   public SetThirdCardItem(StatusViewModel viewModel, Set hiddenItems, String itemName, Continuation completion) {
      super(2, completion);
      this.this$0 = viewModel;
      this.$hiddenItems = hiddenItems;
      this.$itemName = itemName;
   }

   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      StatusViewModel viewModel = this.this$0;
      StatusConfigStore store = viewModel.statusConfigManager;
      // The order is read when the body runs, not when the coroutine was launched, so a change
      // made to the UI state in between is the one saved.
      List itemOrder = viewModel.uiState.getValue().itemOrder;
      Set hiddenItems = this.$hiddenItems;
      String itemName = this.$itemName;
      // itemName is saved as given; StatusUiState.getThirdCardItem returns null when no ordered
      // item has that name.
      store.saveConfig(new StatusConfig(hiddenItems, itemName, itemOrder));
      return Unit.INSTANCE;
   }

   public final Continuation create(Object value, Continuation completion) {
      Set hiddenItems = this.$hiddenItems;
      String itemName = this.$itemName;
      return new SetThirdCardItem(this.this$0, hiddenItems, itemName, completion);
   }

   public final Object invoke(Object scope, Object continuation) {
      SetThirdCardItem lambda = (SetThirdCardItem) this.create((CoroutineScope) scope, (Continuation) continuation);
      Unit unit = Unit.INSTANCE;
      lambda.invokeSuspend(unit);
      return unit;
   }
}
