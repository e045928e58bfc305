package app.download;

import runtime.ContinuationHandle;
import suspending.ContinuationFrame;

/**
 * Keeps the locals and label of a suspended VideoDownloader.download call. result receives the
 * value delivered on resume.
 */
public final class ContinuationState extends ContinuationFrame {
    public String savedString;
    public int firstInt;
    public int secondInt;
    public int thirdInt;
    public Object result;
    public int label;
    public final VideoDownloader owner;

    public ContinuationState(VideoDownloader owner, ContinuationHandle continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Mark this frame as being resumed
        label |= 0x80000000;
        // Re-enters download with this frame so the call continues from its saved state.
        return owner.download(null, this);
    }
}
