/*
 * Resumption record for SettingsStore.setProtocolType: it takes the resumed result, sets label's
 * sign bit and calls the method again with 0 and itself.
 */
package app.prefs.flow;

public final class SetProtocolTypeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   /**
    * I$0 and L$0 are never written in this class.
    */
   public int I$0;
   public SettingsStore L$0;
   public int label;
   public Object result;
   public final SettingsStore store;

   public SetProtocolTypeContinuation(SettingsStore store, kotlin.coroutines.Continuation completion) {
      super(completion);
      this.store = store;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.store.setProtocolType(0, this);
   }
}
