/*
 * Runs the view model's applyCachedStatus each time a status update signal arrives, as a coroutine
 * body collected per emission. The emitted value carries no data and is ignored. invoke casts it
 * to Unit, builds a fresh instance through create and runs it once, so each signal triggers
 * exactly one call.
 */
package com.valnonor.tpc.ui.screens.status;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Applies the cached status each time a status update signal is collected.
 */
public final class StatusUpdateCollector extends SuspendLambda implements Function2<Object, Object, Object> {
   public final StatusViewModel this$0;

   public StatusUpdateCollector(StatusViewModel viewModel, Continuation completion) {
      super(2, completion);
      this.this$0 = viewModel;
   }

   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      this.this$0.applyCachedStatus();
      return Unit.INSTANCE;
   }

   public final Continuation create(Object value, Continuation completion) {
      return new StatusUpdateCollector(this.this$0, completion);
   }

   /**
    * A non-Unit emission fails the cast with ClassCastException before applyCachedStatus runs.
    */
   public final Object invoke(Object signal, Object continuation) {
      StatusUpdateCollector lambda = (StatusUpdateCollector) this.create((Unit) signal, (Continuation) continuation);
      Unit unit = Unit.INSTANCE;
      lambda.invokeSuspend(unit);
      return unit;
   }
}
