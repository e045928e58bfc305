package app.download;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Keeps the locals and label of a suspended NetworkRequestManager.executeApiRequest call. result receives
 * the value delivered on resume.
 */
public final class ExecuteApiRequestContinuation extends ContinuationImpl {
    public NetworkRequestManager savedManager;
    public Object savedFirst;
    public Object savedSecond;
    public String savedTag;
    public Function2 savedBlock;
    public Object result;
    public int label;
    public final NetworkRequestManager manager;

    public ExecuteApiRequestContinuation(NetworkRequestManager manager, Continuation continuation) {
        super(continuation);
        this.manager = manager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Mark this frame as being resumed
        label |= 0x80000000;
        // Re-enters executeApiRequest with null arguments; this frame carries the state of the resumed call.
        return manager.executeApiRequest(null, null, null, null, this);
    }
}
