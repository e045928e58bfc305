package app.download;

public final class DownloadSession {
    public final kotlin.jvm.functions.Function1<Double, kotlin.Unit> callback;
    /**
     * Starts false, and nothing in this class changes it.
     */
    public boolean cancelled;

    public DownloadSession(kotlin.jvm.functions.Function1<Double, kotlin.Unit> callback) {
        this.callback = callback;
    }
}
