package app.prefs.flow;

import androidx.datastore.preferences.core.MutablePreferences;

// Writes the given string under the port key.
public final class StringPrefWriterTwo extends e3.i_2 implements j3.e_2 {
   public Object L$0;
   public final String $value;

   public StringPrefWriterTwo(String value, c3.e_2 completion) {
      super(2, completion);
      this.$value = value;
   }

   @Override
   public final c3.e_2 create(Object preferences, c3.e_2 completion) {
      StringPrefWriterTwo writer = new StringPrefWriterTwo(this.$value, completion);
      writer.L$0 = preferences;
      return writer;
   }

   @Override
   public final Object invoke(Object preferences, Object completion) {
      return ((StringPrefWriterTwo)this.create((MutablePreferences)preferences, (c3.e_2)completion)).invokeSuspend(y2.n_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      c3.h_2.A3(result);
      ((MutablePreferences)this.L$0).set(SettingsStore.portKey, this.$value);
      return y2.n_2.a;
   }
}
