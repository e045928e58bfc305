/*
 * Copies the name of the UI state's current third card item into a mutable selection state, as a
 * coroutine body holding both state objects. The UI state is read when the body runs, and invoke
 * builds a fresh instance through create and runs it once.
 */
package com.valnonor.tpc.ui.screens.status;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Copies the name of the current third card item, if any, into the selection state.
 */
public final class SyncThirdCardItemName extends SuspendLambda implements Function2<Object, Object, Object> {
   public final State uiState;
   public final MutableState selectedPrimaryCardItemName;

   public SyncThirdCardItemName(State uiState, MutableState selectedPrimaryCardItemName, Continuation completion) {
      super(2, completion);
      this.uiState = uiState;
      this.selectedPrimaryCardItemName = selectedPrimaryCardItemName;
   }

   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      // getThirdCardItem rebuilds the ordered list and returns the first item whose name matches
      // thirdCardItemName, or null.
      StatusItem item = ((StatusUiState)this.uiState.getValue()).getThirdCardItem();
      // With no third card item, the selection keeps its previous value instead of being cleared,
      // so the earlier selection stays in place.
      if (item != null) {
         this.selectedPrimaryCardItemName.setValue(item.name);
      }

      return Unit.INSTANCE;
   }

   public final Continuation create(Object value, Continuation completion) {
      return new SyncThirdCardItemName(this.uiState, this.selectedPrimaryCardItemName, completion);
   }

   public final Object invoke(Object scope, Object continuation) {
      SyncThirdCardItemName lambda = (SyncThirdCardItemName) this.create((CoroutineScope) scope, (Continuation) continuation);
      Unit unit = Unit.INSTANCE;
      lambda.invokeSuspend(unit);
      return unit;
   }
}
