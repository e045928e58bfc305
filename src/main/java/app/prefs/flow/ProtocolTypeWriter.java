/*
 * Suspend block that receives a MutablePreferences and writes one int under a key taken from
 * SettingsStore.Companion. create makes a fresh copy bound to that preferences object through L$0,
 * invoke runs the copy, and invokeSuspend does the write in one step without suspending.
 */
package app.prefs.flow;

import androidx.datastore.preferences.core.MutablePreferences;

// Writes the given int, as a string, under the protocol type key.
public final class ProtocolTypeWriter extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public Object L$0;
   /**
    * Stored through String.valueOf, so 1 becomes "1" and -4 becomes "-4".
    */
   public final int $value;

   public ProtocolTypeWriter(int value, kotlin.coroutines.Continuation completion) {
      super(2, completion);
      this.$value = value;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object preferences, kotlin.coroutines.Continuation completion) {
      ProtocolTypeWriter writer = new ProtocolTypeWriter(this.$value, completion);
      writer.L$0 = preferences;
      return writer;
   }

   @Override
   public final Object invoke(Object preferences, Object completion) {
      return ((ProtocolTypeWriter)this.create((MutablePreferences)preferences, (kotlin.coroutines.Continuation)completion)).invokeSuspend(kotlin.Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A failed result is rethrown before anything is written.
      kotlin.ResultKt.throwOnFailure(result);
      ((MutablePreferences)this.L$0).set(SettingsStore.Companion.getPROTOCOL_TYPE_KEY(), String.valueOf(this.$value));
      return kotlin.Unit.INSTANCE;
   }
}
