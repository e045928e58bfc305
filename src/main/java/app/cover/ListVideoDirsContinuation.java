/*
 * Keeps the state of one suspended DplusRepository.listVideoDirs call and resumes it by
 * re-entering listVideoDirs with 0 for its int argument and this object as the continuation.
 */
package app.cover;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.Result;
import lombok.SneakyThrows;

public final class ListVideoDirsContinuation extends ContinuationImpl {
    public DplusRepository L$0;
    public Exception L$1;
    public int I$0;
    public Object result;
    public int label;
    public final DplusRepository this$0;

    public ListVideoDirsContinuation(DplusRepository repository, Continuation continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @SneakyThrows
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // the sign bit tells the state machine that it is being resumed
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.this$0.listVideoDirs(0, this);
        // A reflective call to Result's box-impl wraps any outcome that is not the suspension
        // marker; @SneakyThrows lets its checked reflection exceptions pass undeclared.
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : Result.class.getMethod("box-impl", Object.class).invoke(null, outcome);
    }
}
