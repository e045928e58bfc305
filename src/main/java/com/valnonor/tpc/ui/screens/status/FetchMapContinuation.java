/*
 * Keeps the suspended state of StatusViewModel.fetchStatusMap, so that the resume result, the step
 * label and the map being built survive between suspensions.
 */
package com.valnonor.tpc.ui.screens.status;

import java.util.LinkedHashMap;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state of {@code StatusViewModel.fetchStatusMap}.
 */
public final class FetchMapContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public LinkedHashMap map;
   public final StatusViewModel this$0;

   public FetchMapContinuation(StatusViewModel this$0, Continuation $completion) {
      super($completion);
      this.this$0 = this$0;
   }

   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      // Setting the sign bit tells fetchStatusMap that it is being resumed with this object rather
      // than called fresh.
      this.label |= Integer.MIN_VALUE;
      return this.this$0.fetchStatusMap(this);
   }
}
