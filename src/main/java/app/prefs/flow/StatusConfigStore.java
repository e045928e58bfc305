/*
 * Keeps one StatusConfig as JSON in status_config.json in the app's files directory, using a
 * single Gson instance for both reading and writing.
 */
package app.prefs.flow;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;

public final class StatusConfigStore {
   public final Context context;
   public final Gson gson;

   public StatusConfigStore(Context context) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
      this.context = context;
      this.gson = new Gson();
   }

   // Falls back to the default config when the file is missing, empty or unreadable.
   public final StatusConfig loadConfig() {
      Context context = this.context;

      StatusConfig config;
      try {
         config = new StatusConfig();
         if (new File(context.getFilesDir(), "status_config.json").exists()) {
            String json = kotlin.io.FilesKt.readText(new File(context.getFilesDir(), "status_config.json"), kotlin.text.Charsets.UTF_8);
            // Gson returns null for empty text or the literal null, which becomes the default
            // below, and throws on malformed JSON, which lands in the catch.
            StatusConfig loaded = (StatusConfig)this.gson.fromJson(json, StatusConfig.class);
            config = loaded;
            if (loaded == null) {
               config = new StatusConfig();
            }
         }
      } catch (Exception e) {
         config = new StatusConfig();
      }

      return config;
   }

   /**
    * Replaces the whole file with the JSON of config; a null config is written as the text null,
    * which loadConfig reads back as the default. Any exception is caught and ignored, so the
    * caller cannot tell whether anything was saved.
    */
   public final void saveConfig(StatusConfig config) {
      try {
         String json = this.gson.toJson(config);
         File file = new File(this.context.getFilesDir(), "status_config.json");
         kotlin.jvm.internal.Intrinsics.checkNotNull(json);
         kotlin.io.FilesKt.writeText(file, json, kotlin.text.Charsets.UTF_8);
      } catch (Exception e) {
      }

   }
}
