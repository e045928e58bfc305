package app.download;

public final class DownloadSession {
    public final j3.c_2 callback;
    /**
     * Starts false, and nothing in this class changes it.
     */
    public boolean active;

    public DownloadSession(DownloadSessionCallback callback) {
        this.callback = callback;
    }
}
