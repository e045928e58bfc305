package app.download;

/**
 * Each constant needs a case in ActiveDownload.progress(), which throws otherwise.
 */
public enum DownloadPhase {
    VIDEO,
    COVER,
    CONFIG;
}
