package app.download;

/**
 * ActiveDownload.progress needs a case for each constant.
 */
public enum DownloadStatus {
    DOWNLOADING,
    COMPLETED,
    FAILED,
    PAUSED;
}
