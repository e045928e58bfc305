/*
 * Holds the state of one suspended DplusRepository.buildRequestUrl call. invokeSuspend stores the
 * value it is resumed with and flags label. It then calls buildRequestUrl again with null
 * arguments and this object, and returns that call's outcome unchanged.
 */
package app.cover;

import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BuildRequestUrlContinuation extends ContinuationImpl {
    public DplusRepository L$0;
    public String L$1;
    public Map L$2;
    public String L$3;
    public Object result;
    public int label;
    public final DplusRepository this$0;

    public BuildRequestUrlContinuation(DplusRepository repository, Continuation continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // the sign bit tells the state machine that it is being resumed
        this.label |= Integer.MIN_VALUE;
        return this.this$0.buildRequestUrl(null, null, this);
    }
}
