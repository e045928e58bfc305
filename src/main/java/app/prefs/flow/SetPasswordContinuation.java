/*
 * Resumption record for SettingsStore.setPassword: it takes the resumed result, sets label's sign
 * bit and calls the method again with null and itself.
 */
package app.prefs.flow;

public final class SetPasswordContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   /**
    * L$0 and L$1 are never written in this class.
    */
   public SettingsStore L$0;
   public String L$1;
   public int label;
   public Object result;
   public final SettingsStore store;

   public SetPasswordContinuation(SettingsStore store, kotlin.coroutines.Continuation completion) {
      super(completion);
      this.store = store;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.store.setPassword((String)null, this);
   }
}
