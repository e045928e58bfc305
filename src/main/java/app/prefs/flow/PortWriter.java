/*
 * A suspend lambda for a preferences edit: invoke calls create, which copies the value into a new
 * writer bound to the MutablePreferences, then runs invokeSuspend on it to set the port key.
 */
package app.prefs.flow;

import androidx.datastore.preferences.core.MutablePreferences;

// Writes the given string under the port key.
public final class PortWriter extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   /**
    * Holds the MutablePreferences from create; invokeSuspend casts it, so it must be set first.
    */
   public Object L$0;
   public final String $value;

   public PortWriter(String value, kotlin.coroutines.Continuation completion) {
      super(2, completion);
      this.$value = value;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object preferences, kotlin.coroutines.Continuation completion) {
      PortWriter writer = new PortWriter(this.$value, completion);
      writer.L$0 = preferences;
      return writer;
   }

   @Override
   public final Object invoke(Object preferences, Object completion) {
      return ((PortWriter)this.create((MutablePreferences)preferences, (kotlin.coroutines.Continuation)completion)).invokeSuspend(kotlin.Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows a failed result; otherwise the string is stored as given, with no conversion.
      kotlin.ResultKt.throwOnFailure(result);
      ((MutablePreferences)this.L$0).set(SettingsStore.Companion.getPORT_KEY(), this.$value);
      return kotlin.Unit.INSTANCE;
   }
}
