package app.download;

/**
 * Holds the suspended state of VideoDownloader.downloadVideo and resumes it by calling the method
 * again with itself as the continuation.
 */
public final class DownloadVideoContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public DownloadVideoContinuation(VideoDownloader outerInstance, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.manager = outerInstance;
    }

    public Object result;
    public int label;
    public final VideoDownloader manager;

    public DownloadTask task;
    public Object slot0, slot1, slot3, slot4, slot5;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // ORing in Integer.MIN_VALUE sets the sign bit of label and keeps its low bits.
        this.label |= Integer.MIN_VALUE;
        return this.manager.downloadVideo(null,
                null, null, null, null, this);
    }
}
