/*
 * Resumption record for PreferenceFlowCollector.emit: it stores the resumed result, flags its
 * label and calls emit again with itself as the continuation.
 */
package app.prefs.flow;

public final class EmitContinuationSeven extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public int label;
   public Object result;
   public final PreferenceFlowCollector wrapper;

   public EmitContinuationSeven(PreferenceFlowCollector wrapper, kotlin.coroutines.Continuation completion) {
      super(completion);
      this.wrapper = wrapper;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // ORing in the sign bit sets only the top bit; the low bits of label are left unchanged.
      this.label |= Integer.MIN_VALUE;
      return this.wrapper.emit((androidx.datastore.preferences.core.Preferences)null, this);
   }
}
