/*
 * Uncaught-exception handler that builds a crash log for the failing thread, saves it and writes
 * it to logcat, then rethrows the original throwable.
 */
package app.download;

import android.util.Log;

import runtime.RuntimeHelpers;

public final class CrashLogger implements Thread.UncaughtExceptionHandler {
    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        try {
            RuntimeHelpers.checkNotNull(thread);
            RuntimeHelpers.checkNotNull(throwable);
            try {
                String crashLog = RuntimeHelpers.buildCrashLog(thread, throwable);
                RuntimeHelpers.saveCrashLog(crashLog);
                Log.e("CrashLogger", "Application crashed: ".concat(crashLog));
            } catch (Exception e) {
                // This failure is only logged, so the rethrow below still runs if building or
                // saving the log fails.
                Log.e("CrashLogger", "Failed to save crash log", e);
            }
            throw throwable;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Rethrows any Throwable, checked or not, without a throws clause by using an unchecked
     * generic cast, and it never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
