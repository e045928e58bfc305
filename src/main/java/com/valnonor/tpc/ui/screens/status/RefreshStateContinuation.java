/*
 * Holds what StatusViewModel.refreshState needs across suspensions: the resume result, the step
 * label, a map, the state it read and a view model reference. model is the fixed receiver that
 * invokeSuspend resumes.
 */
package com.valnonor.tpc.ui.screens.status;

import java.util.LinkedHashMap;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state of {@code StatusViewModel.refreshState}.
 */
public final class RefreshStateContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public LinkedHashMap map;
   public StatusUiState currentState;
   public StatusViewModel viewModel;
   public final StatusViewModel model;

   public RefreshStateContinuation(StatusViewModel model, Continuation $completion) {
      super($completion);
      this.model = model;
   }

   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      // The sign bit marks a resumption, so refreshState reuses this object and its saved fields.
      this.label |= Integer.MIN_VALUE;
      return this.model.refreshState(this);
   }
}
