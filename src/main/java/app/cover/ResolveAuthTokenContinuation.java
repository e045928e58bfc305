/*
 * Keeps the state of one suspended DplusRepository.resolveAuthToken call. invokeSuspend records
 * the value it is resumed with, flags label and re-enters resolveAuthToken with this object,
 * returning its outcome unboxed.
 */
package app.cover;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResolveAuthTokenContinuation extends ContinuationImpl {
    public DplusRepository L$0;
    public long J$0;
    public Object result;
    public int label;
    public final DplusRepository this$0;

    public ResolveAuthTokenContinuation(DplusRepository repository, Continuation continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // the sign bit tells the state machine that it is being resumed
        this.label |= Integer.MIN_VALUE;
        return this.this$0.resolveAuthToken(this);
    }
}
