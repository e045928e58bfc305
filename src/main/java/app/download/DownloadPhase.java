package app.download;

/**
 * Each constant needs a case in ActiveDownload.progress.
 */
public enum DownloadPhase {
    VIDEO,
    COVER,
    CONFIG;
}
