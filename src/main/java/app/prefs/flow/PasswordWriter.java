/*
 * Suspend block that receives a MutablePreferences and writes one string under a key taken from
 * SettingsStore.Companion. create builds a new copy that keeps the preferences object in L$0,
 * invoke runs it, and invokeSuspend performs the write in one step without suspending.
 */
package app.prefs.flow;

import androidx.datastore.preferences.core.MutablePreferences;

// Writes the given string under the password key.
public final class PasswordWriter extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public Object L$0;
   /**
    * Written exactly as given, without any conversion.
    */
   public final String $value;

   public PasswordWriter(String value, kotlin.coroutines.Continuation completion) {
      super(2, completion);
      this.$value = value;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object preferences, kotlin.coroutines.Continuation completion) {
      PasswordWriter writer = new PasswordWriter(this.$value, completion);
      writer.L$0 = preferences;
      return writer;
   }

   @Override
   public final Object invoke(Object preferences, Object completion) {
      return ((PasswordWriter)this.create((MutablePreferences)preferences, (kotlin.coroutines.Continuation)completion)).invokeSuspend(kotlin.Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A failed result is rethrown before the write.
      kotlin.ResultKt.throwOnFailure(result);
      ((MutablePreferences)this.L$0).set(SettingsStore.Companion.getPASSWORD_KEY(), this.$value);
      return kotlin.Unit.INSTANCE;
   }
}
