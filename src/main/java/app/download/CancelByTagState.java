package app.download;

import functions.SuspendFunction2;
import runtime.ContinuationHandle;
import suspending.ContinuationFrame;

/**
 * Keeps the locals and label of a suspended NetworkRequestManager.execute call. result receives
 * the value delivered on resume.
 */
public final class CancelByTagState extends ContinuationFrame {
    public NetworkRequestManager savedManager;
    public Object savedFirst;
    public Object savedSecond;
    public String savedTag;
    public SuspendFunction2 savedBlock;
    public Object result;
    public int label;
    public final NetworkRequestManager manager;

    public CancelByTagState(NetworkRequestManager manager, ContinuationHandle continuation) {
        super(continuation);
        this.manager = manager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Mark this frame as being resumed
        label |= 0x80000000;
        // Re-enters execute with null arguments; this frame carries the state of the resumed call.
        return manager.execute(null, null, null, null, this);
    }
}
