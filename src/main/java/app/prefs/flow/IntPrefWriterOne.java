package app.prefs.flow;

import androidx.datastore.preferences.core.MutablePreferences;

// Writes the given int, as a string, under the new split mode key.
public final class IntPrefWriterOne extends e3.i_2 implements j3.e_2 {
   /**
    * Holds the MutablePreferences passed to create; invokeSuspend casts it, so it must be set
    * before the body runs.
    */
   public Object L$0;
   public final int $value;

   public IntPrefWriterOne(int value, c3.e_2 completion) {
      super(2, completion);
      this.$value = value;
   }

   @Override
   public final c3.e_2 create(Object preferences, c3.e_2 completion) {
      IntPrefWriterOne writer = new IntPrefWriterOne(this.$value, completion);
      writer.L$0 = preferences;
      return writer;
   }

   @Override
   public final Object invoke(Object preferences, Object completion) {
      // Each call builds a fresh writer, so concurrent edits never share the preferences field.
      return ((IntPrefWriterOne)this.create((MutablePreferences)preferences, (c3.e_2)completion)).invokeSuspend(y2.n_2.a);
   }

   /**
    * The int is stored as decimal text, so 3 becomes "3" and readers of the key must parse it
    * back.
    */
   @Override
   public final Object invokeSuspend(Object result) {
      c3.h_2.A3(result);
      ((MutablePreferences)this.L$0).set(SettingsStore.newSplitModeKey, String.valueOf(this.$value));
      return y2.n_2.a;
   }
}
