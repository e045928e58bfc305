/*
 * Pairs a callback that takes a Double with a mutable cancelled flag, which starts false.
 */
package app.download;

public final class SpeedTestSession {
    public final kotlin.jvm.functions.Function1<Double, kotlin.Unit> callback;
    public boolean cancelled;

    public SpeedTestSession(kotlin.jvm.functions.Function1<Double, kotlin.Unit> callback) {
        this.callback = callback;
    }
}
