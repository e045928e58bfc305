/*
 * Keeps the state of one suspended DplusRepository.resolveBaseUrl call; invokeSuspend records the
 * resumed value, flags label and calls resolveBaseUrl again with this object.
 */
package app.cover;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResolveBaseUrlContinuation extends ContinuationImpl {
    public DplusRepository L$0;
    public String L$1;
    public String L$2;
    public long J$0;
    public Object result;
    public int label;
    public final DplusRepository this$0;

    public ResolveBaseUrlContinuation(DplusRepository repository, Continuation continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // the sign bit tells the state machine that it is being resumed
        this.label |= Integer.MIN_VALUE;
        // Whatever resolveBaseUrl returns, the suspension marker included, is passed up without
        // Result boxing.
        return this.this$0.resolveBaseUrl(this);
    }
}
