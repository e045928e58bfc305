package runtime;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Null and equality checks of the Kotlin runtime, and the crash log that CrashLogger writes. */
public final class RuntimeHelpers {
    private RuntimeHelpers() {
    }

    public static void checkNotNull(Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNull(value);
    }

    public static void checkNotNullParameter(Object value, String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
    }

    public static boolean areEqual(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }

    /** The time, the thread and the stack trace of an uncaught throwable. */
    public static String buildCrashLog(Thread thread, Throwable throwable) {
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
        return "Time: " + time + "\nThread: " + thread.getName() + "\n" + trace;
    }

    /** Appends the log to Download/TPC总部/logs/crash.log, beside the playback log. */
    public static void saveCrashLog(String crashLog) throws java.io.IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "TPC总部/logs");
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, "crash.log"), true)) {
            writer.write(crashLog);
            writer.write("\n");
        }
    }
}
