package app.download;

/**
 * ActiveDownload.progress() throws for any constant without its own case.
 */
public enum DownloadStatus {
    DOWNLOADING,
    COMPLETED,
    FAILED,
    PAUSED;
}
