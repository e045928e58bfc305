/*
 * Keeps the state of one suspended DplusRepository.getCoverInfo call; invokeSuspend records the
 * resumed value, flags label and re-enters getCoverInfo with a null argument and this object.
 */
package app.cover;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetCoverInfoContinuation extends ContinuationImpl {
    public String L$0;
    public Object result;
    public int label;
    public final DplusRepository this$0;

    public GetCoverInfoContinuation(DplusRepository repository, Continuation continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // the sign bit tells the state machine that it is being resumed
        this.label |= Integer.MIN_VALUE;
        // The outcome, suspension marker included, is returned without Result boxing.
        return this.this$0.getCoverInfo(null, this);
    }
}
