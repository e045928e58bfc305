/*
 * Resumption record for PreferenceFlowCollector.emit that keeps a label and the resumed result,
 * then hands itself back to emit.
 */
package app.prefs.flow;

public final class EmitContinuationOne extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public int label;
   public Object result;
   public final PreferenceFlowCollector wrapper;

   public EmitContinuationOne(PreferenceFlowCollector wrapper, kotlin.coroutines.Continuation completion) {
      super(completion);
      this.wrapper = wrapper;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // marks the continuation as resumed before re-entering emit
      this.label |= Integer.MIN_VALUE;
      // The preferences argument is null; the other input is this record, carrying its label and
      // result.
      return this.wrapper.emit((androidx.datastore.preferences.core.Preferences)null, this);
   }
}
